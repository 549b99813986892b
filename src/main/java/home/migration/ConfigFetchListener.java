package home.migration;

import com.alrenix.mobileapp.ui.home.HomeActivity;

import app.security.PreferenceUtils;

/**
 * Listener for the remote config fetch. On success, stores the fetched verification rules and
 * the adaptive permissions alert interval.
 */
public final class ConfigFetchListener implements o9.c_2 {

    public final HomeActivity activity;
    public final xd.d verificationRules;

    public ConfigFetchListener(HomeActivity activity, xd.d verificationRules) {
        this.activity = activity;
        this.verificationRules = verificationRules;
    }

    @Override
    public void a(o9.g_2 task) {
        // On a failed fetch nothing is written and earlier values stay. The two values go to
        // different stores: the app-context preferences and the activity's preferences.
        if (task.r()) {
            PreferenceUtils.getString(activity, "verification_rules");
            PreferenceUtils.putString(activity.getApplicationContext(),
                    "verification_rules", verificationRules.d("verification_rules"));
            activity.preferences.putString("PREF_ADAPTIVE_PERMISSION_ALERT_INTERVAL",
                    verificationRules.d("adaptive_permissions_alert_interval"));
        }
    }
}
