/*
 * Builds a three-line status screen in code, and in its loading form listens through the local
 * broadcast manager for the four outcome actions of the migration. The receiver passes each action
 * to showOutcome, which either rewrites the texts from string resources and swaps the spinner for
 * OK, or calls closeModal for the no-accounts action. closeModal ends the activity with RESULT_OK
 * and echoes from_mobile_auth_uri back to the caller. onDestroy unregisters the receiver.
 */
package com.alrenix.mobileapp.ui.modal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import accounts.AccountSummary;
import adaptive.availability.SwitchClickListener;
import app.client.SdkManager;
import app.overlay.BaseActivity;
import com.efgbank.digitalkey.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Status of an accounts restore (migration to this phone): success, failure, or loading while the
 * migration runs. The texts come in the extras modal_top_title, modal_title and modal_subtitle. OK
 * closes it with RESULT_OK; the loading form has no OK until the migration broadcasts its outcome,
 * which it then shows (success, failure or a wrong PIN); with no accounts to restore (whose own
 * screen opens) it closes.
 */
public class AccountRestoreStatusModalActivity extends BaseActivity {

    /**
     * Index 0 holds the top title, 1 the title and 2 the subtitle, in the order of the extra keys
     * in onCreate; showOutcome depends on that order.
     */
    public final TextView[] texts = new TextView[3];
    public Button ok;
    /**
     * Created only in the loading form, so it stays null in the static one; showOutcome uses it,
     * so it must only run from the receiver registered in that form.
     */
    public ProgressBar progress;

    public static final int DEFAULT_VALUE = 0;
    public static final int COMPANION = 0;

    /**
     * LocalBroadcastManager delivers on the main thread, so showOutcome can change the views
     * directly.
     */
    public final BroadcastReceiver migrationDoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showOutcome(intent.getAction());
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        // When the extra is absent this is false, which gives the static form with OK visible and
        // no receiver.
        boolean loading = intent.getBooleanExtra("modal_is_loading", false);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        String[] keys = {"modal_top_title", "modal_title", "modal_subtitle"};
        for (int i = 0; i < keys.length; i++) {
            texts[i] = new TextView(this);
            texts[i].setText(intent.getStringExtra(keys[i]));
            layout.addView(texts[i]);
        }
        ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new SwitchClickListener(this, 7));
        layout.addView(ok);
        if (loading) {
            // GONE instead of INVISIBLE, so the spinner added next takes the button's place in the
            // column.
            ok.setVisibility(View.GONE);
            progress = new ProgressBar(this);
            layout.addView(progress);
            IntentFilter filter = new IntentFilter("com.efgbank.digitalkey.action.ACCOUNT_MIGRATION_SUCCEEDED");
            filter.addAction("com.efgbank.digitalkey.action.ACCOUNT_MIGRATION_FAILED");
            filter.addAction("com.efgbank.digitalkey.action.ACCOUNT_MIGRATION_FAILED_INCORRECT_PIN");
            filter.addAction("com.efgbank.digitalkey.action.ACCOUNT_MIGRATION_NO_ACCOUNTS_AVAILABLE");
            // Registered only in the loading form; a local broadcast manager delivers only
            // broadcasts sent within this app.
            LocalBroadcastManager.getInstance(this).registerReceiver(migrationDoneReceiver, filter);
        }
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onDestroy() {
        // Stops delivery before the views are torn down, so no outcome reaches a destroyed screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(migrationDoneReceiver);
        super.onDestroy();
    }

    /** The outcome that the migration broadcast (AccountMigrationObserver, AccountRestoreObserver). */
    public final void showOutcome(String action) {
        // Matches by suffix; the no-accounts action is checked first because this modal closes for
        // it instead of showing a result.
        if (action.endsWith("ACCOUNT_MIGRATION_NO_ACCOUNTS_AVAILABLE")) {
            closeModal();
            return;
        }
        // Only the success action ends in SUCCEEDED; every other action takes the failure texts
        // below.
        boolean success = action.endsWith("ACCOUNT_MIGRATION_SUCCEEDED");
        texts[0].setText(success ? R.string.restore_accounts_success_modal_top_title
                : R.string.restore_accounts_failure_modal_top_title);
        texts[1].setText(success ? R.string.restore_accounts_success_modal_title
                : R.string.restore_accounts_failure_modal_title);
        if (success) {
            // The usernames are read when the broadcast arrives, so they are the active accounts
            // after the migration.
            texts[2].setText(getString(R.string.restore_accounts_successful_to_new_device, restoredUsernames()));
        } else {
            // Both failure actions share the failure titles and differ only in this subtitle:
            // FAILED_INCORRECT_PIN gets the wrong-PIN text, and FAILED or any other action gets
            // the general one.
            texts[2].setText(action.endsWith("ACCOUNT_MIGRATION_FAILED_INCORRECT_PIN")
                    ? R.string.restore_accounts_wrong_pin_modal_subtitle : R.string.restore_accounts_failure_modal_subtitle);
        }
        progress.setVisibility(View.GONE);
        ok.setVisibility(View.VISIBLE);
    }

    /** The accounts now on this phone, as the success text names them. */
    public final String restoredUsernames() {
        List<String> names = new ArrayList<>();
        for (AccountSummary summary : SdkManager.INSTANCE.createClient().accountApi.getActiveAccounts()) {
            names.add(summary.username);
        }
        // Joins with a comma and a space, e.g. "user1, user2"; with no active accounts the result
        // is an empty string.
        return TextUtils.join(", ", names);
    }

    public final void closeModal() {
        Intent data = new Intent();
        // Defaults to false when the caller did not set it; the caller reads it from the result to
        // decide what happens next.
        data.putExtra("from_mobile_auth_uri", getIntent().getBooleanExtra("from_mobile_auth_uri", false));
        setResult(RESULT_OK, data);
        finish();
    }
}
