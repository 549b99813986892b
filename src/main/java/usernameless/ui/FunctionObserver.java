package usernameless.ui;

import androidx.lifecycle.u_2;

import dh.l_2;

import eh.i_2;

/**
 * Adapts a Kotlin function into an {@link u_2} that also
 * exposes the function as its delegate via {@link eh.e_2}.
 */
public final class FunctionObserver
        implements u_2, eh.e_2 {

    /** The wrapped Kotlin function. */
    public final l_2 callback;

    /**
     * Constructs a new FunctionObserver.
     *
     * @param function the Kotlin function to wrap
     */
    public FunctionObserver(l_2 function) {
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
    public void b(Object t) {
        callback.invoke(t);
    }

    /**
     * Exposes the wrapped function for equality checks.
     *
     * @return the wrapped function
     */
    @Override
    public qg.a_2<?> a() {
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
        if (!(other instanceof u_2) || !(other instanceof eh.e_2)) {
            return false;
        }
        eh.e_2 fo = (eh.e_2) other;
        // both are observers with a function delegate, so compare the functions
        return i_2.b(callback, fo.a());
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
