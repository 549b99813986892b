package com.alrenix.mobileapp.ui.modal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrenix.mobileapp.model.Account;

import adaptive.availability.ViewActionClickListener;
import app.overlay.BaseActivity;

/**
 * Reports the outcome of a login (QR code or mobile auth link) for one account. OK closes it with
 * RESULT_OK and hands back from_mobile_auth_uri, so the home screen can close the app when the
 * login came from a link.
 */
public class LoginStatusModalActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public static Intent createSuccessIntent(Context context, Account account, boolean fromMobileAuthUri) {
        return createIntent(context, account, fromMobileAuthUri, true);
    }

    public static Intent createFailureIntent(Context context, Account account, boolean fromMobileAuthUri) {
        return createIntent(context, account, fromMobileAuthUri, false);
    }

    private static Intent createIntent(Context context, Account account, boolean fromMobileAuthUri, boolean success) {
        Intent intent = new Intent(context, LoginStatusModalActivity.class);
        intent.putExtra("modal_success", success);
        intent.putExtra("modal_account", account);
        intent.putExtra("from_mobile_auth_uri", fromMobileAuthUri);
        return intent;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        boolean success = getIntent().getBooleanExtra("modal_success", false);
        Account account = getIntent().getParcelableExtra("modal_account");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText(success ? "Login successful" : "Login failed");
        title.setTextSize(22);
        layout.addView(title);

        if (account != null && account.getServiceName() != null) {
            TextView service = new TextView(this);
            service.setText(account.getServiceName());
            layout.addView(service);
        }

        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new ViewActionClickListener(this, 5));
        layout.addView(ok);

        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final void closeModal() {
        Intent data = new Intent();
        data.putExtra("from_mobile_auth_uri", getIntent().getBooleanExtra("from_mobile_auth_uri", false));
        setResult(RESULT_OK, data);
        finish();
    }
}
