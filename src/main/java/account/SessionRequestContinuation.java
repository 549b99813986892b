package account;

import app.client.Callback2;
import app.client.ResultCallbackAdapter;
import app.client.ResultDelegate;
import app.client.ResultReceiver;
import di.AlrenixClient;
import app.client.SessionInfoByIdCoroutineKt;
import app.client.SessionInfoByTokenCoroutineKt;
import app.di.SdkComponent;
import app.di.SdkInitializer;
import session.SessionInfoById;
import session.SessionInfoByToken;
import app.signing.FlowExecutor;
import app.signing.ResultForwarder;

import java.util.Objects;

public final class SessionRequestContinuation extends eh.k_2 implements dh.l_2 {

    public final androidx.appcompat.widget.k_2 $request;
    public final SessionAsyncFactory this$0;

    public SessionRequestContinuation(androidx.appcompat.widget.k_2 accountRequest, SessionAsyncFactory sessionAsyncFactory) {
        super(1);
        $request = accountRequest;
        this$0 = sessionAsyncFactory;
    }

    /**
     * Dispatches on the session variant in the request. An id-based session is queried by session
     * id, and a token-based one by session token.
     */
    @Override
    public final Object invoke(Object obj) {
        ug.d continuation = (ug.d) obj;
        eh.i_2.i(continuation, "continuation");
        androidx.appcompat.widget.k_2 accountRequest = $request;
        String userId = (String) accountRequest.n;
        androidx.fragment.app.u_2 session = (androidx.fragment.app.u_2) accountRequest.m;
        if ((session instanceof SessionInfoById)) {
            SessionInfoById sessionInfoById = (SessionInfoById) session;
            AlrenixClient sdk = this$0.sdk;
            String sessionId = sessionInfoById.sessionId;
            // On success the session data reaches the continuation unchanged. Errors resume it
            // with a failure built from the throwable.
            ResultReceiver asMappedCallback = ContinuationsKt.asMappedCallback(continuation, SessionPassThrough.INSTANCE);
            // A null AlrenixClient fails here with NullPointerException before any work is scheduled.
            Objects.requireNonNull(sdk);
            eh.i_2.i(userId, "userId");
            eh.i_2.i(sessionId, "sessionId");
            SdkInitializer sdkInitializer = SdkInitializer.instance;
            // The id path wraps the receiver in ResultDelegate and the token path in
            // ResultCallbackAdapter. Both are then forwarded through ResultForwarder.
            ResultDelegate resultDelegate = new ResultDelegate(asMappedCallback);
            // Runs on the shared FlowExecutor with an extras service created from the DI provider
            // for each call.
            FlowExecutor.INSTANCE.execute(c -> SessionInfoByIdCoroutineKt.sessionInfoById(((SdkComponent) SdkInitializer.getDiProvider()).createExtrasService(), sessionId, userId, c), new ResultForwarder((Callback2) resultDelegate));
        } else if ((session instanceof SessionInfoByToken)) {
            AlrenixClient sdk2 = this$0.sdk;
            String sessionToken = ((SessionInfoByToken) session).sessionToken;
            ResultReceiver asMappedCallback2 = ContinuationsKt.asMappedCallback(continuation, SessionPassThroughAlt.INSTANCE);
            Objects.requireNonNull(sdk2);
            eh.i_2.i(userId, "userId");
            eh.i_2.i(sessionToken, "sessionToken");
            SdkInitializer sdkInitializer2 = SdkInitializer.instance;
            ResultCallbackAdapter resultCallbackAdapter = new ResultCallbackAdapter(asMappedCallback2);
            FlowExecutor.INSTANCE.execute(c -> SessionInfoByTokenCoroutineKt.sessionInfoByToken(((SdkComponent) SdkInitializer.getDiProvider()).createExtrasService(), sessionToken, userId, c), new ResultForwarder((Callback2) resultCallbackAdapter));
        }
        return qg.k_2.a;
    }
}
