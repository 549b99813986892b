/*
 * Full-screen blocking activity that reads which block reason its intent carries and shows a
 * matching alert that cannot be cancelled, whose OK button runs quitApp. onResume reads the extras
 * again on every resume and passes to showBlockingDialog, which keeps at most one dialog in
 * blockingDialog. The lock-screen case is the only one that can clear itself: once the device is
 * secure again, the activity closes instead of showing the alert.
 */
package com.alrenix.mobileapp.ui.rooted;

import android.app.AlertDialog;
import android.os.Bundle;

import com.efgbank.digitalkey.R;

import app.overlay.BaseActivity;

import dialog.RunnableClickListener;

public class DeviceRootedBlockedActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;

    private AlertDialog blockingDialog;

    /**
     * Any earlier dialog is dismissed before the new one is built, so repeated resumes replace the
     * alert rather than stacking copies. setCancelable(false) leaves the OK button as the only way
     * to close it.
     */
    public final void showBlockingDialog(int titleRes, int messageRes, Runnable callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FtAppTheme_Dialog_Alert);
        if (blockingDialog != null) {
            blockingDialog.dismiss();
        }
        blockingDialog = builder.setTitle(titleRes)
                .setMessage(messageRes)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new RunnableClickListener(callback))
                .create();
        blockingDialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.launch_screen_light);
        setStatusBarColor(R.color.logo_background);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Extras are checked in a fixed order, so when several are true the first match wins; for
        // example, rooted and outdated both set shows only the rooted alert.
        if (getIntent().getBooleanExtra("EXTRA_ROOTED", false)) {
            showBlockingDialog(R.string.alert_device_rooted_title, R.string.dialog_rooted_device_block_msg, () -> {
                quitApp(this);
            });
        } else if (getIntent().getBooleanExtra("EXTRA_OUTDATED", false)) {
            showBlockingDialog(R.string.alert_outdated_title, R.string.alert_outdated_message, () -> {
                quitApp(this);
            });
        } else if (getIntent().getBooleanExtra("EXTRA_LOCK_SCREEN", false)) {
            // This is checked again on each resume, so a user who adds a lock screen and comes
            // back sees the alert dismissed and the activity finished.
            if (!isDeviceNotSecure()) {
                if (blockingDialog != null) {
                    blockingDialog.dismiss();
                }
                finish();
            } else {
                showBlockingDialog(R.string.alert_device_lockscreen_missing_title, R.string.alert_device_lockscreen_missing_msg,
                        () -> quitApp(DeviceRootedBlockedActivity.this));
            }
        } else if(getIntent().getBooleanExtra("EXTRA_RESTART_REQUIRED", false)) {
            showBlockingDialog(R.string.alert_restart_required_title, R.string.alert_restart_required_msg,
                    () -> quitApp(DeviceRootedBlockedActivity.this));
        } else {
            throw new IllegalStateException("Device block activity started without EXTRA type");
        }
    }
}
