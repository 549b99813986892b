package app.notifications;

import functions.UnaryFunction;

import java.util.function.Predicate;

public final class FunctionPredicate implements Predicate {
    public final UnaryFunction function;

    public FunctionPredicate(final UnaryFunction function) {
        this.function = function;
    }

    @Override
    public final boolean test(final Object obj) {
        // invoke must return a Boolean. Null or another type throws on unboxing or the cast.
        return (boolean) function.invoke(obj);
    }
}
