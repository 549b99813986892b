/*
 * Wraps client.checkForPendingUploads in a Kotlin suspend lambda with no suspension points, so a
 * coroutine can run the check. create makes a fresh instance bound to the same client for each
 * run, and invoke creates one and runs it at once with Unit.
 */
package app.client;

import di.AlrenixClient;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

@DebugMetadata(c = "com.alrenix.sdk.AlrenixClient$runCheckPendingUploadsOnNextRunLoop$1", f = "AlrenixClient.kt", l = {}, m = "invokeSuspend")
public final class RunCheckPendingUploadsContinuation extends SuspendLambda implements Function1<Continuation<? super Unit>, Object> {

    public final AlrenixClient client;

    public RunCheckPendingUploadsContinuation(
            AlrenixClient client,
            Continuation<? super RunCheckPendingUploadsContinuation> completion
    ) {
        // Arity 1 matches the Function1 that takes a Continuation.
        super(1, (Continuation) completion);
        this.client = client;
    }

    @Override
    public Object invokeSuspend(Object o) {
        // Rethrows if the value handed in is a failed Result, before any work is done.
        ResultKt.throwOnFailure(o);
        client.checkForPendingUploads();
        return Unit.INSTANCE;
    }

    @Override
    public Continuation<Unit> create(Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new RunCheckPendingUploadsContinuation(client, (Continuation) completion);
    }

    @Override
    public Object invoke(Continuation<? super Unit> p1) {
        return ((RunCheckPendingUploadsContinuation) (Continuation) create(p1)).invokeSuspend(Unit.INSTANCE);
    }
}
