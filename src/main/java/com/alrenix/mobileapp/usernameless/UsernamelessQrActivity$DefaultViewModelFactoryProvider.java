/*
 * Shared no-argument provider that hands ViewModelLazy the factory declared on
 * UsernamelessViewModel, so the view model is built through its initializer and not through the
 * activity's default factory.
 */
package com.alrenix.mobileapp.usernameless;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UsernamelessQrActivity$DefaultViewModelFactoryProvider extends Lambda implements Function0 {
    public static final UsernamelessQrActivity$DefaultViewModelFactoryProvider INSTANCE = new UsernamelessQrActivity$DefaultViewModelFactoryProvider();

    public UsernamelessQrActivity$DefaultViewModelFactoryProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return UsernamelessViewModel.FACTORY;
    }
}
