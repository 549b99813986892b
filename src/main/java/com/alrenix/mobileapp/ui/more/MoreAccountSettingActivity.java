/*
 * Shows the account settings list in an AccountSettingsFragment and turns off the setting of the
 * account held in pendingAccountId once the user confirms. Confirmation arrives by one of two
 * paths: a successful BiometricPrompt callback, or an activity result for request 9100 with
 * RESULT_OK. Both paths disable the setting in AccountSettingsStore, hand a freshly synced list to
 * the fragment, refresh it and clear pendingAccountId. The prompt and its single-thread executor
 * are created in onCreate and released in onDestroy.
 */
package com.alrenix.mobileapp.ui.more;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.BiometricPrompt;

import app.core.AccountSettingsStore;
import biometric.auth.AuthenticatorBase;
import biometric.auth.KeystoreFingerprintAuthenticator;
import app.overlay.BaseActivity;
import app.more.AccountSettingsFragment;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.model.AccountSetting;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MoreAccountSettingActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;

    /**
     * BiometricPrompt delivers its callbacks on this executor rather than on the main thread,
     * which is why the success callback moves its UI work into runOnUiThread.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public BiometricPrompt biometricPrompt;
    public AuthenticatorBase authenticator;
    public AccountSettingsFragment accountAdapter;
    /**
     * The account whose setting is waiting for confirmation. Both confirmation paths read it, and
     * both reset it to null afterwards.
     */
    public String pendingAccountId;

    public BiometricPrompt.AuthenticationCallback authCallback = new BiometricPrompt.AuthenticationCallback() {
        @Override
        public final void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
            // Any prompt still showing is cancelled and the error is reported to Crashlytics as a
            // non-fatal exception, while the stored setting is left as it was.
            if (biometricPrompt != null) {
                biometricPrompt.cancelAuthentication();
            }

            FirebaseCrashlytics.getInstance().recordException(new Exception("Biometrics API - Approve - onAuthenticationError: error code: "
                    + errorCode + " errString: " +
                    errString.toString()));
        }

        @Override
        public final void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
            // The UI thread is needed here because the callback runs on the executor thread and
            // the fragment's list must be changed on the main thread.
            runOnUiThread(() -> {
                // As after the device credential check (request 9100): the pending account's
                // setting is disabled and the list reloaded.
                AccountSettingsStore.disableAccountSetting(pendingAccountId, getApplicationContext());
                accountAdapter.setAccounts(AccountSettingsStore.syncAccountSettings(getApplicationContext()));
                accountAdapter.updateAccountList();
                pendingAccountId = null;
            });
        }

        // A single rejected attempt does nothing, so the setting changes only on success.
        @Override
        public final void onAuthenticationFailed() {
        }
    };


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_setting);

        initToolbar();
        getSupportActionBar().hide();

        findViewById(R.id.toolbar_back_button).setOnClickListener(view -> onBackPressed());

        KeystoreFingerprintAuthenticator keystoreFingerprintAuthenticator = new KeystoreFingerprintAuthenticator(this);
        // The keystore-backed fingerprint authenticator is used when isAvailable reports true,
        // otherwise a plain AuthenticatorBase.
        authenticator = keystoreFingerprintAuthenticator.isAvailable() ? keystoreFingerprintAuthenticator : new AuthenticatorBase(this);
        // The prompt whose callback (authCallback) saves a switch turned off; onDestroy cancels it.
        biometricPrompt = new BiometricPrompt(this, executor, authCallback);

        // The store is read once here to seed the fragment. Later reloads replace its data through
        // setAccounts instead of creating a new fragment.
        ArrayList<AccountSetting> accounts = AccountSettingsStore.syncAccountSettings(getApplicationContext());
        accountAdapter = new AccountSettingsFragment(accounts);

        replaceFragment(accountAdapter);

        setStatusBarColor(R.color.header_small_background);
        setStatusBarColor(R.color.header_large_background);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request 9100 is handled here and nothing else. Only RESULT_OK (-1) disables the setting,
        // but the pending id is cleared for every result code. Other request codes go to the base
        // class.
        if (requestCode == 9100) {
            if (resultCode == -1) {
                AccountSettingsStore.disableAccountSetting(pendingAccountId,
                        getApplicationContext());
                accountAdapter.setAccounts(
                        AccountSettingsStore.syncAccountSettings(getApplicationContext()));
                accountAdapter.updateAccountList();
            }
            pendingAccountId = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Any prompt still open is cancelled when the screen goes away, and then the executor
        // thread is stopped.
        if (biometricPrompt != null) {
            biometricPrompt.cancelAuthentication();
        }
        executor.shutdown();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each return to the foreground refreshes the fragment's list from the data it already
        // holds, without reading the store again.
        accountAdapter.updateAccountList();
    }

}
