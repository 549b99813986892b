/*
 * Opens the system details page for this app when the dialog is clicked, whichever button or
 * dialog fired the click.
 */
package home.migration;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.alrenix.mobileapp.ui.home.HomeActivity;

/**
 * Dialog click listener that opens the app's details page in the system settings.
 */
public final class OpenAppSettingsListener implements DialogInterface.OnClickListener {

    public final HomeActivity activity;

    public OpenAppSettingsListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // A package URI built from the activity's own package name tells the settings action which
        // app to show.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
