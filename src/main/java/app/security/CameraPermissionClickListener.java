/*
 * Dialog button handler that asks the system for the camera permission with request code 1, so the
 * answer reaches the activity's permission-result callback under that code.
 */
package app.security;

import android.content.DialogInterface;

import app.overlay.BaseActivity;

import androidx.core.app.ActivityCompat;

public final class CameraPermissionClickListener implements DialogInterface.OnClickListener {
  public final BaseActivity activity;
  public final String permission;
  public final int requestCode;

  public CameraPermissionClickListener(BaseActivity activity) {
    this.activity = activity;
    this.permission = "android.permission.CAMERA";
    this.requestCode = 1;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    ActivityCompat.requestPermissions(this.activity, new String[]{this.permission}, this.requestCode);
  }
}
