/*
 * Identity mapping for the session-by-id lookup: it rejects a null SessionInfo and returns the
 * same object, through one shared INSTANCE.
 */
package account;

import com.alrenix.sdk.model.SessionInfo;

public final class SessionPassThrough extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public static final SessionPassThrough INSTANCE = new SessionPassThrough();

    public SessionPassThrough() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        SessionInfo sessionData = (SessionInfo) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sessionData, "it");
        return sessionData;
    }
}
