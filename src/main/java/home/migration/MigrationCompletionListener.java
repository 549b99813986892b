package home.migration;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.ui.home.HomeActivity;

import app.callback.CompletionCallback;
import com.alrenix.sdkpin.SdkPin;
import errorreporting.Logger2;
import w3.MigrationRunner;

/**
 * Completion callback. Starts the migration runner when required and shows an error alert on
 * failure.
 */
public final class MigrationCompletionListener implements CompletionCallback {

    public final HomeActivity activity;

    /**
     * Whether the migration runner should be started on completion.
     */
    public final boolean restoreRequired;

    /**
     * restoreRequired is fixed at construction, so later changes to
     * AccountMigrationHelper.restoreRequired do not reach this listener.
     */
    public MigrationCompletionListener(HomeActivity activity, boolean restoreRequired) {
        this.activity = activity;
        this.restoreRequired = restoreRequired;
    }

    @Override
    public void onComplete() {
        if (restoreRequired) {
            MigrationRunner runner = SdkPin.migrationRunner;
            // With no runner set, completion does nothing visible. Runner failures go to
            // SomethingWentWrongHandler, not to onError.
            if (runner != null) {
                runner.activateBiometrics(activity, new SomethingWentWrongHandler(this));
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        activity.showOkAlert(R.string.error,
                activity.getString(R.string.error_something_went_wrong));
        Logger2.report(throwable);
    }
}
