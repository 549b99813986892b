package adaptive.availability;

import android.content.DialogInterface;

import app.permissions.DialogUtils;

/**
 * Button handler that opens the app settings screen. The button index is read but does not change
 * what happens.
 */
public final class RetryDialogClickLambda extends eh.k_2
    implements dh.p_2 {

  public final PermissionsFragment fragment;

  @Override
  public final Object i(Object dialog, Object button) {
    DialogInterface dialogInterface = (DialogInterface) dialog;
    int which;
    which = ((Number) button).intValue();
    eh.i_2.i(dialogInterface, "<anonymous parameter 0>");
    fragment.startActivity(DialogUtils.appSettingsIntent(fragment.requireContext()));
    return qg.k_2.a;
  }

  public RetryDialogClickLambda(PermissionsFragment fragment) {
    super(2);
    this.fragment = fragment;
  }
}
