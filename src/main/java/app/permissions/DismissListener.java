/*
 * Dismiss listener that branches on a kind code. Kind 0 runs the stored zero-argument function if
 * there is one, so a null target does nothing; any other kind treats the target as an adaptive
 * permissions fragment and refreshes its UI.
 */
package app.permissions;

import android.content.DialogInterface;

import app.adaptive3.AdaptivePermissionsFragment;

import kotlin.jvm.functions.Function0;

import runtime.Checks;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;

    public final Object target;

    public DismissListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                // DialogUtils passes null here, so its dialogs take the path that does nothing.
                Function0 action = (Function0) this.target;
                if (action != null) {
                    action.invoke();
                    return;
                }
                return;
            default:
                AdaptivePermissionsFragment adaptivePermissionsFragment = (AdaptivePermissionsFragment) this.target;
                int i = AdaptivePermissionsFragment.DEFAULT_VALUE;
                Checks.checkNotNullParameter(adaptivePermissionsFragment, "this$0");
                adaptivePermissionsFragment.refreshUi();
                return;
        }
    }
}
