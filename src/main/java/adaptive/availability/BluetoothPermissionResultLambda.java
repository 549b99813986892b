/*
 * Handles the boolean result for the Bluetooth step of PermissionsFragment. A false result does
 * nothing; a true one asks for fine location first, or on the isAndroid12OrLater path for
 * BLUETOOTH_SCAN and BLUETOOTH_CONNECT together. Each launch is preceded by setting
 * pref_adaptive_permission_bt_requested through the fragment's storage helper. Where
 * DialogUtils.shouldShowRationale returns true, the fragment's denied dialog is shown instead of a
 * launch. The fragment must still be attached, since requireActivity throws otherwise.
 */
package adaptive.availability;

import app.permissions.DialogUtils;

import com.efgbank.digitalkey.R;

public final class BluetoothPermissionResultLambda extends kotlin.jvm.internal.Lambda
    implements kotlin.jvm.functions.Function1 {

  public final PermissionsFragment fragment;

  @Override
  public final Object invoke(Object result) {
    boolean granted = (boolean) result;
    // A false result skips every branch and just returns Unit.
    if (granted) {
      int requestCode = PermissionsFragment.INIT_MARKER;
      // Location comes first: while isAndroid10OrLater is true and fine location is not granted,
      // only this branch runs and no Bluetooth request is made in this call.
      if (this.fragment.getViewModel().isAndroid10OrLater() && !DialogUtils.isPermissionGranted(this.fragment.requireActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
        if (DialogUtils.shouldShowRationale(this.fragment.requireActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
          PermissionsFragment owner = this.fragment;
          String message = owner.getString(R.string.adaptive_location_disabled_dialog_title);
          kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.adapt\u2026on_disabled_dialog_title)");
          PermissionsFragment.showPermissionDeniedDialog(owner, message);
        }
        else {
          this.fragment.getStorageHelper().putFlag("pref_adaptive_permission_bt_requested");
          this.fragment.permissionLauncher.launch(new String[]{"android.permission.ACCESS_FINE_LOCATION"});
        }
      } else {
        if (this.fragment.getViewModel().isAndroid12OrLater()) {
          // The request goes out only when neither Bluetooth permission returns true from
          // shouldShowRationale; if either does, the dialog is shown. When isAndroid12OrLater is
          // false and location is settled, nothing happens.
          if (!DialogUtils.shouldShowRationale(this.fragment.requireActivity(), "android.permission.BLUETOOTH_SCAN") && !DialogUtils.shouldShowRationale(this.fragment.requireActivity(), "android.permission.BLUETOOTH_CONNECT")) {
            this.fragment.getStorageHelper().putFlag("pref_adaptive_permission_bt_requested");
            this.fragment.permissionLauncher.launch(new String[]{
                "android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_CONNECT"
            });
          } else {
            PermissionsFragment owner = this.fragment;
            String message = owner.getString(R.string.adaptive_bluetooth_disabled_dialog_title);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.adapt\u2026th_disabled_dialog_title)");
            PermissionsFragment.showPermissionDeniedDialog(owner, message);
          }
        }
      }
    }

    return kotlin.Unit.INSTANCE;
  }

  public BluetoothPermissionResultLambda(PermissionsFragment fragment) {
    super(1);
    this.fragment = fragment;
  }

}
