/*
 * Builds a UsernamelessViewModel from the creation extras. It makes an AccountRepository on the
 * application instance, derives a SavedStateHandle from the extras, and seeds the state key before
 * calling the constructor.
 */
package com.alrenix.mobileapp.usernameless;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.alrenix.mobileapp.AlrenixApplication;

import java.util.Collections;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.accounts.AccountRepository;

public final class UsernamelessViewModel$ViewModelInitializer extends Lambda implements Function1 {
    public static final UsernamelessViewModel$ViewModelInitializer INSTANCE = new UsernamelessViewModel$ViewModelInitializer();

    public UsernamelessViewModel$ViewModelInitializer() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        CreationExtras extras = (CreationExtras) o;
        AlrenixApplication context = AlrenixApplication.instance;
        AccountRepository accountRepository = new AccountRepository(context);
        // createSavedStateHandle reads the owner entries from the extras, so this depends on the
        // activity's default creation extras being passed in.
        SavedStateHandle savedStateHandle = SavedStateHandleSupport.createSavedStateHandle(extras);
        // The seed gives the LiveData a non-null value right away: disabled, empty, with no
        // session or error. The constructor's own value is only posted and arrives later.
        savedStateHandle.set("STATE_LIVE_DATA", new UsernamelessViewModel.SelectionState(false, Collections.emptyList(), null, null));
        return new UsernamelessViewModel(accountRepository, savedStateHandle);
    }
}
