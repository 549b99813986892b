/*
 * Handles the boolean result for the location step of PermissionsFragment, doing nothing on false.
 * On true, if DialogUtils.shouldShowRationale returns true for fine location, it shows the
 * location denied dialog. Otherwise it sets pref_adaptive_permission_loc_requested and launches a
 * request for fine location alone.
 */
package adaptive.availability;

import app.permissions.DialogUtils;

import com.efgbank.digitalkey.R;

public final class LocationPermissionResultLambda extends kotlin.jvm.internal.Lambda
    implements kotlin.jvm.functions.Function1 {

  public final PermissionsFragment fragment;

  @Override
  public final Object invoke(Object result) {
    String permission = "android.permission.ACCESS_FINE_LOCATION";
    boolean granted = (Boolean) result;
    PermissionsFragment owner = this.fragment;
    if (granted) {
      if (DialogUtils.shouldShowRationale(owner.requireActivity(), permission)) {
        owner = this.fragment;
        String message = owner.getString(R.string.adaptive_location_disabled_dialog_title);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.adapt\u2026on_disabled_dialog_title)");
        PermissionsFragment.showPermissionDeniedDialog(owner, message);
      } else {
        // The flag is written before launch is called, so it is set whichever way the request
        // later ends.
        this.fragment.getStorageHelper().putFlag("pref_adaptive_permission_loc_requested");
        this.fragment.permissionLauncher.launch(new String[]{permission});
      }
    }

    return kotlin.Unit.INSTANCE;
  }

  public LocationPermissionResultLambda(PermissionsFragment fragment) {
    super(1);
    this.fragment = fragment;
  }

}
