package com.alrenix.mobileapp.ui.modal;

import android.os.Bundle;

import adaptive.availability.NavigationClickListener;
import app.overlay.BaseActivity;

/**
 * Tells that the backend holds no account to restore to this phone. OK closes it; the home screen
 * reloads its list on the result (request 1007).
 */
public class NoAccountsToRestoreActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    public static final int COMPANION = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SuccessModalActivity.showModal(this, "No accounts to restore", null, new NavigationClickListener(this, 3));
    }
}
