/*
 * Copies two remote config values into local storage once the fetch task completes; a failed task
 * leaves both stored values as they were.
 */
package home.migration;

import com.alrenix.mobileapp.ui.home.HomeActivity;

import app.security.PreferenceUtils;

/**
 * Listener for the remote config fetch. On success, stores the fetched verification rules and
 * the adaptive permissions alert interval.
 */
public final class ConfigFetchListener implements com.google.android.gms.tasks.OnCompleteListener {

    public final HomeActivity activity;
    public final com.google.firebase.remoteconfig.FirebaseRemoteConfig verificationRules;

    public ConfigFetchListener(HomeActivity activity, com.google.firebase.remoteconfig.FirebaseRemoteConfig verificationRules) {
        this.activity = activity;
        this.verificationRules = verificationRules;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task task) {
        if (task.isSuccessful()) {
            PreferenceUtils.getString(activity, "verification_rules");
            // The rules are written through PreferenceUtils with the application context, while
            // the alert interval goes through the activity's preferences field; both are stored as
            // the fetched strings.
            PreferenceUtils.putString2(activity.getApplicationContext(),
                    "verification_rules", verificationRules.getString("verification_rules"));
            activity.preferences.putString("PREF_ADAPTIVE_PERMISSION_ALERT_INTERVAL",
                    verificationRules.getString("adaptive_permissions_alert_interval"));
        }
    }
}
