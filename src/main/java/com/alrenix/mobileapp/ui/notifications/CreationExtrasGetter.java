/*
 * A Kotlin no-argument function bound to one activity that returns that activity's default view
 * model creation extras on each call. NotificationsActivity passes it to ViewModelLazy as the
 * extras producer.
 */
package com.alrenix.mobileapp.ui.notifications;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasGetter extends Lambda
implements Function0 {

    public final ComponentActivity activity;

    public CreationExtrasGetter(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }

    @Override
    public final Object invoke() {
        return this.activity.getDefaultViewModelCreationExtras();
    }

}
