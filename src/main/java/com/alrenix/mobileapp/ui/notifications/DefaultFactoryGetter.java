/*
 * A Kotlin no-argument function that returns the bound activity's default view model provider
 * factory. NotificationsActivity falls back to it only when the factory producer it was given is
 * null.
 */
package com.alrenix.mobileapp.ui.notifications;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultFactoryGetter extends Lambda
implements Function0 {

    public final ComponentActivity activity;

    public DefaultFactoryGetter(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return activity.getDefaultViewModelProviderFactory();
    }

}
