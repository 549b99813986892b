package com.alrenix.mobileapp.ui.home;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

import com.alrenix.mobileapp.ui.sdkpin.SdkPinActivity;

import account.AuthTypeProvider;
import accounts.fragment.AccountController;
import com.efgbank.digitalkey.R;
import account.ChangePinInvoker;
import app.client.SdkManager;
import auth.AuthMethod;
import app.pin.PinAction;
import home.migration.AccountMigrationHelper;
import home.migration.MigrationCompletionListener;
import util.PermissionUtils;

/**
 * Result of the SDK PIN screen that HomeActivity's sdkPinLauncher opens: for a PIN change
 * (MenuItemClickHandler), for an accounts migration (AccountMigrationHelper, requests 1012/1013)
 * or for the first enrolment's new PIN (AccountController.handleData).
 */
public final class SdkPinResultCallback implements ActivityResultCallback<ActivityResult> {

    public final HomeActivity activity;

    public SdkPinResultCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        SdkPinActivity.PinData pinData = data == null ? null
                : (SdkPinActivity.PinData) data.getParcelableExtra(SdkPinActivity.PIN_DATA_KEY);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (shown instanceof AccountController && ((AccountController) shown).pinRequested) {
            // CREATE_PIN for the first enrolment (AccountController.handleData): enrol with the
            // new PIN; cancelled, the code is dropped
            ((AccountController) shown).pinRequested = false;
            SdkPinActivity.EnrollmentData enrollment = data == null ? null
                    : (SdkPinActivity.EnrollmentData) data.getParcelableExtra(SdkPinActivity.ENROLLMENT_DATA_KEY);
            if (result.getResultCode() == Activity.RESULT_OK && enrollment != null) {
                ((AccountController) shown).enrollWithSdkPin(enrollment);
            }
            return;
        }
        if (result.getResultCode() != Activity.RESULT_OK) {
            // A cancelled migration PIN ends the restore the way request 1006 does; the check
            // there only acts while the accounts screen is shown.
            AccountMigrationHelper.handleActivityResult(activity, activity.getApplicationContext(),
                    1006, result.getResultCode(), null);
            return;
        }
        if (pinData == null) {
            return;
        }
        PinAction mode = pinData.getMode();
        if (mode == PinAction.VERIFY_TO_CHANGE_PIN) {
            // The current PIN is verified: ask for the new one, which may not equal it
            Intent intent = new Intent(activity, SdkPinActivity.class);
            intent.putExtra(SdkPinActivity.MODE_KEY, PinAction.CHANGE_PIN);
            intent.putExtra(SdkPinActivity.PIN_EXISTING, pinData.getPin());
            activity.sdkPinLauncher.launch(intent);
        } else if (mode == PinAction.CHANGE_PIN) {
            AuthTypeProvider lockApi = (AuthTypeProvider) SdkManager.INSTANCE.createClient().lockApi;
            // Biometrics that were on before the change are activated again for the new PIN.
            boolean biometricsOn = lockApi.getAvailableAuthTypes().contains(AuthMethod.BIOMETRICS);
            PermissionUtils.createRequest(new ChangePinInvoker(lockApi, pinData.getPin()))
                    .enqueue(new MigrationCompletionListener(activity, biometricsOn));
        } else if (mode == PinAction.CREATE_PIN_TO_ACCOUNTS_MIGRATE
                || mode == PinAction.VERIFY_TO_ACCOUNTS_MIGRATE) {
            AccountMigrationHelper.handleActivityResult(activity, activity.getApplicationContext(),
                    1006, result.getResultCode(), pinData.getPin());
        }
    }
}
