/*
 * A Kotlin lambda that uploads the client's public key on FlowExecutor. The outcome goes straight
 * back to the continuation passed to invoke, without any mapping.
 */
package app.sdk.session;

import account.ContinuationsKt;

import app.client.Callback2;
import di.AlrenixClient;

import app.signing.FlowExecutor;
import app.signing.ResultForwarder;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Objects;

public final class SdkFlushContinuation extends Lambda implements Function1 {

    public SdkFlushContinuation(SdkContext context) {
        super(1);
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj;
        Intrinsics.checkNotNullParameter(continuation, "continuation");

        AlrenixClient sdkClient = context.sdk;
        // The callback resumes the coroutine when the upload finishes or fails.
        Callback2 resultCallback = ContinuationsKt.asCallback(continuation);

        Objects.requireNonNull(sdkClient);
        // Launched asynchronously; invoke returns Unit before the upload completes.
        FlowExecutor.INSTANCE.launch(c -> sdkClient.uploadPublicKey(c), new ResultForwarder(resultCallback));
        return kotlin.Unit.INSTANCE;
    }

    public final SdkContext context;
}
