/*
 * Observer callback that redraws the QR screen from one SelectionState. It enables the
 * confirmation button with the active background, or disables it with the inactive one, then hands
 * the account list to the adapter.
 */
package com.alrenix.mobileapp.usernameless;

import android.widget.LinearLayout;

import com.efgbank.digitalkey.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import usernameless.ui.UsernamelessAccount;
import usernameless.ui.UsernamelessAccountAdapter;

public final class UsernamelessStateRenderer extends Lambda implements Function1 {
    public final UsernamelessQrActivity activity;
    public final UsernamelessAccountAdapter adapter;

    public UsernamelessStateRenderer(UsernamelessQrActivity activity, UsernamelessAccountAdapter adapter) {
        super(1);
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final Object invoke(Object o) {
        UsernamelessViewModel.SelectionState state = (UsernamelessViewModel.SelectionState) o;
        boolean isAuthenticateEnabled = state.isAuthenticateEnabled;
        List<UsernamelessAccount> accounts = state.accounts;
        // Enabled state and background are always set together, so the button never looks active
        // while it ignores taps.
        if (isAuthenticateEnabled) {
            ((LinearLayout) this.activity.binding.confirmationButton).setEnabled(true);
            ((LinearLayout) this.activity.binding.confirmationButton).setBackgroundResource(R.drawable.button_shape_active);
        } else {
            ((LinearLayout) this.activity.binding.confirmationButton).setEnabled(false);
            ((LinearLayout) this.activity.binding.confirmationButton).setBackgroundResource(R.drawable.button_shape_inactive);
        }

        this.adapter.submitList(accounts);
        // Unit is returned to satisfy the Kotlin Function1 contract.
        return Unit.INSTANCE;
    }
}
