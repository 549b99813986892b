/*
 * Looks up session info for a user, choosing the lookup by the kind of session reference in the
 * request. A SessionId goes to sessionInfoById and a SessionToken to sessionInfoByToken, each run
 * on FlowExecutor with an extras service from the DI provider. Both return the SessionInfo
 * unchanged to the continuation through a pass-through mapper, but through different adapters,
 * ResultDelegate and ResultCallbackAdapter, before ResultForwarder.
 */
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
import app.sdk.approve.SessionInfoParams;
import app.sdk.session.SessionId;
import app.sdk.session.SessionRef;
import app.sdk.session.SessionToken;
import app.signing.FlowExecutor;
import app.signing.ResultForwarder;

import java.util.Objects;

public final class SessionRequestContinuation extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final SessionInfoParams $request;
    public final SessionAsyncFactory this$0;

    public SessionRequestContinuation(SessionInfoParams accountRequest, SessionAsyncFactory sessionAsyncFactory) {
        super(1);
        $request = accountRequest;
        this$0 = sessionAsyncFactory;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(continuation, "continuation");
        SessionInfoParams accountRequest = $request;
        String userId = accountRequest.getUserId();
        SessionRef session = accountRequest.getSession();
        // Any other kind of SessionRef matches neither branch: nothing is scheduled and this
        // method never resumes the continuation.
        if ((session instanceof SessionId)) {
            SessionId sessionInfoById = (SessionId) session;
            AlrenixClient sdk = this$0.sdk;
            String sessionId = sessionInfoById.getId();
            ResultReceiver asMappedCallback = ContinuationsKt.asMappedCallback(continuation, SessionPassThrough.INSTANCE);
            // A null AlrenixClient fails here with NullPointerException before any work is scheduled.
            Objects.requireNonNull(sdk);
            // userId comes from the request in both branches; a null one throws here before
            // scheduling.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userId, "userId");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sessionId, "sessionId");
            SdkInitializer sdkInitializer = SdkInitializer.INSTANCE;
            ResultDelegate resultDelegate = new ResultDelegate(asMappedCallback);
            FlowExecutor.INSTANCE.execute(c -> SessionInfoByIdCoroutineKt.sessionInfoById(((SdkComponent) SdkInitializer.getDiProvider()).createExtrasService(), sessionId, userId, c), new ResultForwarder((Callback2) resultDelegate));
        } else if ((session instanceof SessionToken)) {
            AlrenixClient sdk2 = this$0.sdk;
            // The token is sent in place of an id, paired with the same user id.
            String sessionToken = ((SessionToken) session).getToken();
            ResultReceiver asMappedCallback2 = ContinuationsKt.asMappedCallback(continuation, SessionPassThroughAlt.INSTANCE);
            Objects.requireNonNull(sdk2);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userId, "userId");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sessionToken, "sessionToken");
            SdkInitializer sdkInitializer2 = SdkInitializer.INSTANCE;
            ResultCallbackAdapter resultCallbackAdapter = new ResultCallbackAdapter(asMappedCallback2);
            FlowExecutor.INSTANCE.execute(c -> SessionInfoByTokenCoroutineKt.sessionInfoByToken(((SdkComponent) SdkInitializer.getDiProvider()).createExtrasService(), sessionToken, userId, c), new ResultForwarder((Callback2) resultCallbackAdapter));
        }
        return kotlin.Unit.INSTANCE;
    }
}
