/*
 * A Kotlin lambda that asks the client for a device integrity verdict on FlowExecutor. The raw
 * result goes through IntegrityResultMapper before it resumes the continuation passed to invoke.
 */
package app.sdk.session;

import account.ContinuationCallback;

import di.AlrenixClient;

import app.signing.FlowExecutor;
import app.signing.ResultForwarder;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Objects;

public final class IntegrityCheckContinuation extends Lambda implements Function1 {

    public IntegrityCheckContinuation(SdkContext context) {
        super(1);
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj;
        Intrinsics.checkNotNullParameter(continuation, "continuation");

        SdkContext context = this.context;
        AlrenixClient fsto = context.sdk;
        IntegrityResultMapper mapper = new IntegrityResultMapper(context);
        // Mapping happens inside this callback, so the continuation receives an IntegrityVerdict
        // rather than the raw result.
        ContinuationCallback resultCallback = new ContinuationCallback(continuation, (Function1) mapper);

        Objects.requireNonNull(fsto);
        // Starts the request asynchronously; invoke returns before the verdict arrives.
        FlowExecutor.INSTANCE.launch(c -> fsto.getIntegrityVerdict(c), new ResultForwarder(resultCallback));
        return kotlin.Unit.INSTANCE;
    }

    public final SdkContext context;
}
