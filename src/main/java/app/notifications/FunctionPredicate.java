/*
 * Adapts a Kotlin one-argument function to a Java Predicate; test casts the result to boolean, so
 * a null or non-Boolean result throws.
 */
package app.notifications;

import kotlin.jvm.functions.Function1;

import java.util.function.Predicate;

public final class FunctionPredicate implements Predicate {
    public final Function1 function;

    public FunctionPredicate(final Function1 function) {
        this.function = function;
    }

    @Override
    public final boolean test(final Object obj) {
        return (boolean) function.invoke(obj);
    }
}
