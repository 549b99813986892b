/*
 * Adapts a Kotlin one-argument function into a LiveData Observer by forwarding each changed value
 * to that function. Equality and hash code follow the wrapped function, so two adapters built
 * around the same function count as the same observer.
 */
package com.alrenix.mobileapp.ui.notifications;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class LiveDataObserver
implements Observer, FunctionAdapter {

    public final Function1 function;

    public LiveDataObserver(Function1 function) {
        this.function = function;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        // Another object is equal only if it is both an Observer and a FunctionAdapter whose
        // delegate equals this function. Any other object, including a plain Observer, compares
        // unequal.
        return (obj instanceof Observer) && (obj instanceof FunctionAdapter) ?
                Intrinsics.areEqual((Object) this.function, ((FunctionAdapter) obj).getFunctionDelegate()) :
                false;
    }

    @Override
    public final int hashCode() {
        return this.function.hashCode();
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return function;
    }

    @Override
    public final void onChanged(Object p0) {
        // Whatever the function returns is discarded, because Observer.onChanged returns nothing.
        function.invoke(p0);
    }
}
