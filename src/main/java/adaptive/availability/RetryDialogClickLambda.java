/*
 * Two-argument dialog click callback that starts the activity for the intent built by
 * DialogUtils.appSettingsIntent from the fragment's context; it neither dismisses the dialog nor
 * uses the button index.
 */
package adaptive.availability;

import android.content.DialogInterface;

import app.permissions.DialogUtils;

public final class RetryDialogClickLambda extends kotlin.jvm.internal.Lambda
    implements kotlin.jvm.functions.Function2 {

  public final PermissionsFragment fragment;

  @Override
  public final Object invoke(Object dialog, Object button) {
    DialogInterface dialogInterface = (DialogInterface) dialog;
    int which;
    which = ((Number) button).intValue();
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialogInterface, "<anonymous parameter 0>");
    // requireContext throws if the fragment is detached when the click arrives.
    fragment.startActivity(DialogUtils.appSettingsIntent(fragment.requireContext()));
    return kotlin.Unit.INSTANCE;
  }

  public RetryDialogClickLambda(PermissionsFragment fragment) {
    super(2);
    this.fragment = fragment;
  }
}
