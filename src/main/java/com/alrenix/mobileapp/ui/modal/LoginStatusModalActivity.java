package com.alrenix.mobileapp.ui.modal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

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

        SuccessModalActivity.showModal(this, success ? "Login successful" : "Login failed", account,
                new ViewActionClickListener(this, 5));
    }

    public final void closeModal() {
        Intent data = new Intent();
        data.putExtra("from_mobile_auth_uri", getIntent().getBooleanExtra("from_mobile_auth_uri", false));
        setResult(RESULT_OK, data);
        finish();
    }
}
