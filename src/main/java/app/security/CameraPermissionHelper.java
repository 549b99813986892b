/*
 * Checks the camera permission and, when it is missing, shows a non-cancellable dialog with the
 * caller's message.
 */
package app.security;

import android.app.AlertDialog;

import app.overlay.BaseActivity;
import app.permissions.ButtonClickListener;

import com.efgbank.digitalkey.R;

import androidx.core.content.ContextCompat;

public final class CameraPermissionHelper {
  public static boolean checkCameraPermission(BaseActivity activity, String message) {
    // A non-zero result means not granted. The method then returns false at once, and the outcome
    // arrives later through the dialog and the permission callback.
    if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != 0) {
      if (activity.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
        new AlertDialog.Builder(activity, R.style.FtAppTheme_Dialog_Alert)
          .setCancelable(false)
          .setTitle(R.string.alert_permission_request_title)
          .setMessage(message)
          .setPositiveButton(
            R.string.ok,
            new ButtonClickListener(activity, 3))
          .create()
          .show();
      } else {
        // With no rationale to show, pressing OK requests the permission directly through
        // CameraPermissionClickListener.
        new AlertDialog.Builder(activity, R.style.FtAppTheme_Dialog_Alert)
          .setCancelable(false)
          .setTitle(R.string.alert_permission_request_title)
          .setMessage(message)
          .setPositiveButton(R.string.ok, new CameraPermissionClickListener(activity))
          .create()
          .show();
      }
      return false;
    }
    return true;
  }
}
