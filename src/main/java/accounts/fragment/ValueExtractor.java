/*
 * Stateless Function returning the payload of a StatusResult for stream mapping. Any other input
 * type throws ClassCastException.
 */
package accounts.fragment;

import java.util.function.Function;

import z6.StatusResult;

public final class ValueExtractor implements Function {

    public static final ValueExtractor INSTANCE = new ValueExtractor();

    @Override
    public final Object apply(Object pair) {
        return ((StatusResult) pair).payload;
    }

}
