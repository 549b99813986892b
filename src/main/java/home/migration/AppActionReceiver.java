/*
 * Dispatches broadcast actions to the home activity. The accounts-migrated action shows the
 * success modal. The approval actions start the approval queue or refresh accounts, but only while
 * ForegroundTracker reports resumed. Unenroll actions from either the app or the SDK refresh
 * accounts. The disclaimers action shows the biometrics disclaimer or, once that key is stored,
 * the startup disclaimer.
 */
package home.migration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.ui.home.DisclaimerActivity;
import com.alrenix.mobileapp.ui.home.HomeActivity;

import app.approval.ApprovalQueue;
import app.permissions.ForegroundTracker;
import app.security.PreferenceUtils;

/**
 * Broadcast receiver for the app's action messages.
 */
public final class AppActionReceiver extends BroadcastReceiver {
  public final HomeActivity activity;

  public AppActionReceiver(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();

    // Handled before the switch; the same action then reaches the switch's default case.
    if (action.equals("com.efgbank.digitalkey.action.ACCOUNTS_MIGRATED_MESSAGE")) {
      AccountMigrationHelper.showMigratedAccountsModal(activity, context);
    }

    switch (intent.getAction()) {
      case "com.efgbank.digitalkey.action.APPROVE_MESSAGE_QR":
        if (!ForegroundTracker.getInstance().isResumed()) {
          // Returns rather than breaking, so the broadcast is dropped while the app is not
          // resumed.
          return;
        }
        ApprovalQueue.getInstance().startApproval(activity);
        break;
      case "com.efgbank.digitalkey.action.APPROVE_MESSAGE":
        if (!ForegroundTracker.getInstance().isResumed()) {
          return;
        }
        activity.refreshAccountsFragment(true);
        break;
      case "com.efgbank.digitalkey.action.ACCOUNT_UNENROLL_MESSAGE":
      case "com.alrenix.sdk.action.ACCOUNT_UNENROLL_MESSAGE":
        activity.refreshAccountsFragment(false);
        break;
      case "com.efgbank.digitalkey.action.DISCLAIMERS_TO_BE_SHOWN":
        // Only the presence of the key is checked, not its stored value.
        if (!PreferenceUtils.containsKey(context, "is_disclaimer_biometrics_accepted")) {
          Intent disclaimerIntent = new Intent(activity.getApplicationContext(), DisclaimerActivity.class);
          disclaimerIntent.putExtra("disclaimer_title_id", R.string.disclaimer_custom_pin_biometrics_title);
          disclaimerIntent.putExtra("disclaimer_text_id", R.string.disclaimer_custom_pin_biometrics_text);
          disclaimerIntent.putExtra("disclaimer_button_title_id",
              R.string.disclaimer_custom_pin_biometrics_button_title);
          // The preference name is passed along to the disclaimer screen, and its result returns
          // as request 1011.
          disclaimerIntent.putExtra("disclaimer_shared_preference_property_name", "is_disclaimer_biometrics_accepted");
          disclaimerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          activity.startActivityForResult(disclaimerIntent, 1011);
        } else if (!PreferenceUtils.containsKey(context, "is_disclaimer_startup_accepted")) {
          activity.showStartupDisclaimer();
        }
        break;
      default:
        break;
    }
  }
}
