/*
 * Redraws a PermissionsFragment's check rows whenever the dialog it is attached to closes, by any
 * means, so the rows show the permission state left after the dialog.
 */
package adaptive.availability;

import android.content.DialogInterface;
import runtime.Checks;

public final class PermissionsDismissListener implements DialogInterface.OnDismissListener {

  public final PermissionsFragment owner;

  @Override
  public final void onDismiss(DialogInterface dialog) {
    PermissionsFragment owner = this.owner;
    int marker = PermissionsFragment.INIT_MARKER;
    Checks.checkParameterNotNull(owner, "this$0");
    owner.updateCheckStates();
  }

  public PermissionsDismissListener(PermissionsFragment owner) {
    this.owner = owner;
  }
}
