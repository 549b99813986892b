/*
 * Stateless Function mapping an AccountEnrollment to a stream of its entries, for use with
 * Stream.flatMap. Any other input type throws ClassCastException.
 */
package accounts.fragment;

import java.util.function.Function;

import app.accounts2.AccountEnrollment;

public final class StreamExtractor implements Function {

    public static final StreamExtractor INSTANCE = new StreamExtractor();

    @Override
    public final Object apply(Object r) {
        return ((AccountEnrollment) r).entries.stream();
    }

}
