/*
 * No-argument provider bound to one activity. It returns the activity's default view model
 * factory, for ViewModelLazy to use when it is given no other factory provider.
 */
package com.alrenix.mobileapp.usernameless;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UsernamelessQrActivity$ViewModelFactoryProvider extends Lambda implements Function0 {
    public final ComponentActivity activity;

    public UsernamelessQrActivity$ViewModelFactoryProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }
}
