package usernameless.ui;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a Kotlin function into an {@link u_2} that also
 * exposes the function as its delegate via {@link eh.e_2}.
 */
public final class FunctionObserver
        implements Observer, kotlin.jvm.internal.FunctionAdapter {

    /** The wrapped Kotlin function. */
    public final Function1 callback;

    /**
     * Constructs a new FunctionObserver.
     *
     * @param function the Kotlin function to wrap
     */
    public FunctionObserver(Function1 function) {
        // The function is stored without a check. A null function throws NullPointerException on
        // the first call to b or hashCode.
        this.callback = function;
    }

    /**
     * Invoked whenever the observed value changes.
     * Delegates directly to the wrapped function.
     *
     * @param t the new value
     */
    @Override
    public void onChanged(Object t) {
        callback.invoke(t);
    }

    /**
     * Exposes the wrapped function for equality checks.
     *
     * @return the wrapped function
     */
    @Override
    public kotlin.Function<?> getFunctionDelegate() {
        return callback;
    }

    /**
     * Two observers are equal if they wrap equal functions.
     *
     * @param other Object to compare
     * @return true if and only if both delegates are equal
     */
    @Override
    public boolean equals(Object other) {
        // Any object implementing both interfaces can be equal, not only a FunctionObserver.
        // Equality rests entirely on the wrapped functions.
        if (!(other instanceof Observer) || !(other instanceof kotlin.jvm.internal.FunctionAdapter)) {
            return false;
        }
        kotlin.jvm.internal.FunctionAdapter fo = (kotlin.jvm.internal.FunctionAdapter) other;
        // both are observers with a function delegate, so compare the functions
        return Intrinsics.areEqual(callback, fo.getFunctionDelegate());
    }

    /**
     * The hash code is derived from the wrapped function.
     *
     * @return integer hash code
     */
    @Override
    public int hashCode() {
        // Matches equals: observers wrapping equal functions hash the same.
        return callback.hashCode();
    }

}
