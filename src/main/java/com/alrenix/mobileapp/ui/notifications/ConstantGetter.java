/*
 * A Kotlin no-argument function that returns NotificationsViewModel.Factory. Its shared INSTANCE
 * is the factory producer that NotificationsActivity hands to its ViewModelLazy.
 */
package com.alrenix.mobileapp.ui.notifications;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConstantGetter extends Lambda
implements Function0 {

    public static final ConstantGetter INSTANCE = new ConstantGetter();

    public ConstantGetter() {
        super(0);
    }

    @Override
    public final Object invoke() {
        NotificationsViewModel.Companion companion = NotificationsViewModel.Companion;
        return NotificationsViewModel.Factory;
    }
}
