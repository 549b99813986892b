package com.alrenix.mobileapp.ui.modal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import adaptive.availability.SwitchClickListener;
import app.overlay.BaseActivity;

/**
 * Status of an accounts restore (migration to this phone): success, failure, or loading while the
 * migration runs. The texts come in the extras modal_top_title, modal_title and modal_subtitle. OK
 * closes it with RESULT_OK; the loading form has no OK and closes itself when the migration
 * broadcasts its outcome.
 */
public class AccountRestoreStatusModalActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    public static final int COMPANION = 0;

    public final BroadcastReceiver migrationDoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            closeModal();
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        boolean loading = intent.getBooleanExtra("modal_is_loading", false);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        String[] keys = {"modal_top_title", "modal_title", "modal_subtitle"};
        for (String key : keys) {
            TextView text = new TextView(this);
            text.setText(intent.getStringExtra(key));
            layout.addView(text);
        }
        if (loading) {
            layout.addView(new ProgressBar(this));
            IntentFilter filter = new IntentFilter("com.efgbank.digitalkey.action.ACCOUNT_MIGRATION_SUCCEEDED");
            filter.addAction("com.efgbank.digitalkey.action.ACCOUNT_MIGRATION_FAILED");
            filter.addAction("com.efgbank.digitalkey.action.ACCOUNT_MIGRATION_FAILED_INCORRECT_PIN");
            filter.addAction("com.efgbank.digitalkey.action.ACCOUNT_MIGRATION_NO_ACCOUNTS_AVAILABLE");
            LocalBroadcastManager.getInstance(this).registerReceiver(migrationDoneReceiver, filter);
        } else {
            Button ok = new Button(this);
            ok.setText(android.R.string.ok);
            ok.setOnClickListener(new SwitchClickListener(this, 7));
            layout.addView(ok);
        }
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(migrationDoneReceiver);
        super.onDestroy();
    }

    public final void closeModal() {
        Intent data = new Intent();
        data.putExtra("from_mobile_auth_uri", getIntent().getBooleanExtra("from_mobile_auth_uri", false));
        setResult(RESULT_OK, data);
        finish();
    }
}
