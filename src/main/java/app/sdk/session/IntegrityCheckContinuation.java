package app.sdk.session;

import account.ContinuationCallback;

import di.AlrenixClient;

import app.signing.FlowExecutor;
import app.signing.ResultForwarder;

import dh.l_2;

import eh.i_2;
import eh.k_2;

import java.util.Objects;

/**
 * Starts the integrity verdict request and resumes the given continuation with the mapped
 * IntegrityVerdict once the flow reports back.
 */
public final class IntegrityCheckContinuation extends k_2 implements l_2 {

    public IntegrityCheckContinuation(SdkContext context) {
        super(1);
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        ug.d continuation = (ug.d) obj;
        i_2.i(continuation, "continuation");

        SdkContext context = this.context;
        AlrenixClient fsto = context.sdk;
        IntegrityResultMapper mapper = new IntegrityResultMapper(context);
        // The raw IntegrityResult passes through IntegrityResultMapper before it reaches the
        // continuation.
        ContinuationCallback resultCallback = new ContinuationCallback(continuation, (l_2) mapper);

        Objects.requireNonNull(fsto);
        // Launching returns at once; the verdict arrives later through the callback.
        FlowExecutor.INSTANCE.launch(c -> fsto.getIntegrityVerdict(c), new ResultForwarder(resultCallback));
        return qg.k_2.a;
    }

    public final SdkContext context;
}
