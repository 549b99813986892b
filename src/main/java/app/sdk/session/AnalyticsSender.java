package app.sdk.session;

import account.ContinuationsKt;

import app.client.Callback2;
import app.client.ForwardingCallback;
import di.AlrenixClient;

import dh.l_2;

import eh.i_2;
import eh.k_2;

import java.util.Map;
import java.util.Objects;

/**
 * Sends an analytics map to the service and resumes the continuation with the service's response.
 */
public final class AnalyticsSender extends k_2 implements l_2 {

    public AnalyticsSender(SdkContext context, Map<String, ? extends Object> map) {
        super(1);
        this.context = context;
        // Unchecked cast, only a view of the same map; entries are not copied.
        this.analytics = (Map<String, Object>) map;
    }

    @Override
    public final Object invoke(Object obj) {
        ug.d continuation = (ug.d) obj;
        i_2.i(continuation, "continuation");

        AlrenixClient sdk = this.context.sdk;
        Map<String, Object> analytics = this.analytics;
        Callback2 callback = ContinuationsKt.asCallback(continuation);
        Objects.requireNonNull(sdk);
        i_2.i(analytics, "analytics");
        // The request is enqueued, not executed inline, so this returns before the response
        // arrives.
        sdk.alrenixService.sendAnalytics(analytics).enqueue(new ForwardingCallback(callback));
        return qg.k_2.a;
    }

    public final SdkContext context;

    public final Map<String, Object> analytics;
}
