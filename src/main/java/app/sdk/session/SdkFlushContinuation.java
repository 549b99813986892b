package app.sdk.session;

import account.ContinuationsKt;

import app.client.Callback2;
import di.AlrenixClient;

import app.signing.FlowExecutor;
import app.signing.ResultForwarder;

import dh.l_2;

import eh.i_2;
import eh.k_2;

import java.util.Objects;

/**
 * Runs UploadPublicKey for the SDK client and resumes the given continuation with its result.
 */
public final class SdkFlushContinuation extends k_2 implements l_2 {

    public SdkFlushContinuation(SdkContext context) {
        super(1);
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        ug.d continuation = (ug.d) obj;
        i_2.i(continuation, "continuation");

        AlrenixClient sdkClient = context.sdk;
        Callback2 resultCallback = ContinuationsKt.asCallback(continuation);

        Objects.requireNonNull(sdkClient);
        // Launching returns at once; the upload's outcome arrives later through ResultForwarder.
        FlowExecutor.INSTANCE.launch(c -> sdkClient.uploadPublicKey(c), new ResultForwarder(resultCallback));
        return qg.k_2.a;
    }

    public final SdkContext context;
}
