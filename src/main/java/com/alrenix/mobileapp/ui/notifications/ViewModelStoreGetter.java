/*
 * A Kotlin no-argument function that returns the bound activity's ViewModelStore. ViewModelLazy
 * keeps and finds NotificationsViewModel in this store, so the view model survives configuration
 * changes.
 */
package com.alrenix.mobileapp.ui.notifications;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreGetter extends Lambda
implements Function0 {

    public final ComponentActivity activity;

    public ViewModelStoreGetter(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }

    @Override
    public final Object invoke() {
        return this.activity.getViewModelStore();
    }

}
