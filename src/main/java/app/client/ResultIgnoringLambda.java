/*
 * A stateless one-argument Kotlin function that discards the Result it receives and returns Unit,
 * so the single INSTANCE can be shared.
 */
package app.client;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResultIgnoringLambda extends Lambda<Unit> implements Function1<Result<? extends Unit>, Unit> {

    public static final ResultIgnoringLambda INSTANCE = new ResultIgnoringLambda();

    public ResultIgnoringLambda() {
        super(1);
    }

    @Override
    public Unit invoke(Result<? extends Unit> ignored) {
        return Unit.INSTANCE;
    }
}
