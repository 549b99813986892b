/*
 * Positive-button callback for the permission-disabled dialog. It ignores the dialog and the
 * button index and starts the intent that DialogUtils.appSettingsIntent builds from the fragment's
 * context.
 */
package app.adaptive3;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import app.permissions.DialogUtils;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class OpenAppSettingsListener
extends Lambda
implements Function2 {
    /**
     * Held strongly. requireContext throws if the fragment is detached by the time the button is
     * pressed.
     */
    public final AdaptivePermissionsFragment fragment;

    public OpenAppSettingsListener(AdaptivePermissionsFragment adaptivePermissionsFragment) {
        super(2);
        this.fragment = adaptivePermissionsFragment;
    }

    @Override
    public final Object invoke(Object dialogInterface, Object which) {
        DialogInterface dialog = (DialogInterface) dialogInterface;
        ((Number) which).intValue();
        Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
        Fragment fragment = this.fragment;
        fragment.startActivity(DialogUtils.appSettingsIntent(fragment.requireContext()));
        return Unit.INSTANCE;
    }
}
