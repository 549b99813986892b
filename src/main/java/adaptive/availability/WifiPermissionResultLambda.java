/*
 * Handles the boolean result for the Wi-Fi step of PermissionsFragment. A false result does
 * nothing; a true one asks for at most one permission, fine location or NEARBY_WIFI_DEVICES. Each
 * launch is preceded by setting pref_adaptive_permission_wifi_requested. Where
 * DialogUtils.shouldShowRationale returns true, the matching denied dialog is shown instead of a
 * launch.
 */
package adaptive.availability;

import app.permissions.DialogUtils;

import com.efgbank.digitalkey.R;

public final class WifiPermissionResultLambda extends kotlin.jvm.internal.Lambda
    implements kotlin.jvm.functions.Function1 {

  public final PermissionsFragment fragment;

  @Override
  public final Object invoke(Object result) {
    String message;
    if ((boolean) result) {
      int requestCode = PermissionsFragment.INIT_MARKER;
      // Location wins: the Wi-Fi branch runs only once fine location is granted or
      // isAndroid10OrLater is false.
      if (this.fragment.getViewModel().isAndroid10OrLater() && !DialogUtils.isPermissionGranted(this.fragment.requireActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
        if (DialogUtils.shouldShowRationale(this.fragment.requireActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
          PermissionsFragment owner = this.fragment;
          message = owner.getString(R.string.adaptive_location_disabled_dialog_title);
          kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.adapt\u2026on_disabled_dialog_title)");
          PermissionsFragment.showPermissionDeniedDialog(owner, message);
        }
        else {
          this.fragment.getStorageHelper().putFlag("pref_adaptive_permission_wifi_requested");
          this.fragment.permissionLauncher.launch(new String[]{"android.permission.ACCESS_FINE_LOCATION"});
        }
      } else {
        // When isAndroid13OrLater is false and location is settled, a true result does nothing.
        if (this.fragment.getViewModel().isAndroid13OrLater()) {
          String permission = "android.permission.NEARBY_WIFI_DEVICES";
          if (DialogUtils.shouldShowRationale(this.fragment.requireActivity(), permission)) {
            PermissionsFragment owner = this.fragment;
            message = owner.getString(R.string.adaptive_network_local_devices_disabled_dialog_title);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.adapt\u2026es_disabled_dialog_title)");
            PermissionsFragment.showPermissionDeniedDialog(owner, message);
          } else {
            this.fragment.getStorageHelper().putFlag("pref_adaptive_permission_wifi_requested");
            this.fragment.permissionLauncher.launch(new String[]{permission});
          }
        }
      }
    }

    return kotlin.Unit.INSTANCE;
  }

  public WifiPermissionResultLambda(PermissionsFragment fragment) {
    super(1);
    this.fragment = fragment;
  }

}
