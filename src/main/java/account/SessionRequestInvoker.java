package account;

import androidx.fragment.app.u_2;
import app.approve.ApproveParameters;
import app.approve.ApproveRequestData;
import app.approve.QrCodeRequestData;
import app.approve.QrRequestData;
import app.auth.AuthReplyParams;
import app.auth.QrReplyParams;
import app.auth.UsernamelessQrReplyParams;
import app.client.Callback2;
import app.client.FailureCallback;
import app.client.ResultCallbackAlt;
import di.AlrenixClient;
import kotlin.coroutines.Continuation;
import extra.ExtraInfo;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import runtime.Checks;
import kotlin.jvm.internal.Lambda;

import java.util.Collection;
import java.util.Objects;

/**
 * Approves an authentication request by sending the SDK client's approveValue through one of three
 * reply flows, chosen by the request's auth type: a session request, a usernameless QR code with a
 * user id, or a plain QR code. The extra info is converted once up front and reused by the first
 * two flows. Results reach the coroutine continuation through callbacks built from it.
 */
public final class SessionRequestInvoker extends Lambda implements Function1 {
    public final ApproveParameters request;
    public final SdkHolder sdk;

    public SessionRequestInvoker(ApproveParameters approveParameters, SdkHolder sdkHolder) {
        super(1);
        this.request = approveParameters;
        this.sdk = sdkHolder;
    }

    @Override
    public final Object invoke(Object continuationObject) {
        try {
            return invokeUnchecked(continuationObject);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /** The body. It throws the SDK's checked exceptions undeclared, as the Kotlin original did. */
    private Object invokeUnchecked(Object continuationObject) throws Exception {
        Continuation continuation = (Continuation) continuationObject;
        Checks.checkNotNullParameter(continuation, "continuation");
        Collection<ExtraInfo> collection = this.request.extraInfo;
        // Null stays null, and a non-null collection becomes an array in its iteration order.
        ExtraInfo[] extraInfos = collection != null ? (ExtraInfo[]) collection.toArray(new ExtraInfo[0]) : null;
        u_2 initiatorType = this.request.authType;
        if (initiatorType instanceof ApproveRequestData) {
            ApproveRequestData authData = (ApproveRequestData) initiatorType;
            String userId = authData.userId;
            String sessionId = authData.sessionId;
            // A non-null choice answers a multi-numbered challenge and is passed as the last
            // AuthReplyParams argument. For example, choice 3 yields AuthReplyParams(userId,
            // sessionId, approveValue, extraInfos, 3).
            Integer challengeChoice = this.request.multiNumberedChallengeChoice;
            if (challengeChoice != null) {
                AlrenixClient sdkClient = this.sdk.sdk;
                int choice = challengeChoice.intValue();
                Callback2 callback = ContinuationsKt.asCallback(continuation);
                Objects.requireNonNull(sdkClient);
                Checks.checkNotNullParameter(userId, "userId");
                Checks.checkNotNullParameter(sessionId, "sessionId");
                // Unlike the deny path in ModeRequestInvoker, this session reply passes the plain
                // callback, not a ResultCallbackAlt.
                sdkClient.runAuthReplyFlow(new AuthReplyParams(userId, sessionId, sdkClient.approveValue, extraInfos, Integer.valueOf(choice)), callback);
            } else {
                AlrenixClient sdkClient2 = this.sdk.sdk;
                Callback2 callback2 = ContinuationsKt.asCallback(continuation);
                Objects.requireNonNull(sdkClient2);
                Checks.checkNotNullParameter(userId, "userId");
                Checks.checkNotNullParameter(sessionId, "sessionId");
                // This is the same reply as above, with null as the last argument so that no
                // challenge choice is sent.
                sdkClient2.runAuthReplyFlow(new AuthReplyParams(userId, sessionId, sdkClient2.approveValue, extraInfos, null), callback2);
            }
        } else if (initiatorType instanceof QrRequestData) {
            QrRequestData qrData = (QrRequestData) initiatorType;
            String qrCode = qrData.qrCode;
            String userId = qrData.userId;
            AlrenixClient sdkClient3 = this.sdk.sdk;
            Callback2 callback3 = ContinuationsKt.asCallback(continuation);
            Objects.requireNonNull(sdkClient3);
            Checks.checkNotNullParameter(qrCode, "qrCode");
            Checks.checkNotNullParameter(userId, "userId");
            // The usernameless flow wants a list, so the array is turned back into one, and null
            // stays null.
            sdkClient3.runUsernamelessQrReplyFlow(new UsernamelessQrReplyParams(qrCode, userId, sdkClient3.approveValue, extraInfos != null ? kotlin.collections.ArraysKt.toList(extraInfos) : null), callback3);
        } else if (initiatorType instanceof QrCodeRequestData) {
            String qrCode2 = ((QrCodeRequestData) initiatorType).qrCode;
            AlrenixClient sdkClient4 = this.sdk.sdk;
            // Only the plain QR flow uses the unit callback inside ResultCallbackAlt, and it sends
            // no extra info.
            FailureCallback unitCallback = ContinuationsKt.asUnitCallback(continuation);
            Objects.requireNonNull(sdkClient4);
            Checks.checkNotNullParameter(qrCode2, "qrCode");
            sdkClient4.runQrReplyFlow(new QrReplyParams(qrCode2, sdkClient4.approveValue), new ResultCallbackAlt(unitCallback));
        }
        // An auth type matching none of the three classes calls no flow and only returns Unit.
        return Unit.INSTANCE;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
