package account;

import androidx.fragment.app.u_2;
import app.approve.ApproveAction;
import app.approve.ApproveRequestData;
import app.approve.FraudAction;
import app.approve.QrCodeRequestData;
import app.approve.QrRequestData;
import app.approve.TwoAuthApproveParameters;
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
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import runtime.Checks;
import kotlin.jvm.internal.Lambda;

import java.util.Collection;
import java.util.Objects;

/**
 * Replies to an authentication request with a deny or fraud value instead of approval. The
 * secondary auth type chooses the value, and the primary one chooses the reply flow: a session
 * request with user and session ids, a usernameless QR code with a user id, or a plain QR code.
 * Each reply goes to the SDK client together with a callback built from the coroutine
 * continuation, which receives the result.
 */
public final class ModeRequestInvoker extends Lambda implements Function1 {
    public final TwoAuthApproveParameters request;
    public final SdkHolder holder;

    public ModeRequestInvoker(TwoAuthApproveParameters twoAuthApproveParameters, SdkHolder sdkHolder) {
        super(1);
        this.request = twoAuthApproveParameters;
        this.holder = sdkHolder;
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
        u_2 secondaryAuthType = this.request.secondaryAuthType;
        // ApproveAction selects the client's denyValue and FraudAction its fraudValue. Any other
        // secondary type throws NoWhenBranchMatchedException before any request is built.
        boolean isApprove = Checks.areEqual(secondaryAuthType, ApproveAction.INSTANCE);
        boolean useFraudValue = false;
        if (!isApprove) {
            if (!Checks.areEqual(secondaryAuthType, FraudAction.INSTANCE)) {
                throw new NoWhenBranchMatchedException();
            }
            useFraudValue = true;
        }
        u_2 primaryAuthType = this.request.primaryAuthType;
        // A primary type that matches none of the three classes calls no flow and just returns
        // Unit.
        if (primaryAuthType instanceof ApproveRequestData) {
            ApproveRequestData approveRequestData = (ApproveRequestData) primaryAuthType;
            String userId = approveRequestData.userId;
            String sessionId = approveRequestData.sessionId;
            AlrenixClient sdkClient = this.holder.sdk;
            // This branch and the plain QR branch wrap the continuation as a unit callback inside
            // ResultCallbackAlt. The usernameless QR branch instead passes the continuation's
            // ordinary callback.
            FailureCallback unitCallback = ContinuationsKt.asUnitCallback(continuation);
            Collection<ExtraInfo> collection = this.request.extraInfo;
            // A null extra-info collection stays null rather than becoming an empty array. A
            // non-null one is copied into an array in its iteration order.
            ExtraInfo[] extraInfos = collection != null ? (ExtraInfo[]) collection.toArray(new ExtraInfo[0]) : null;
            Objects.requireNonNull(sdkClient);
            Checks.checkNotNullParameter(userId, "userId");
            Checks.checkNotNullParameter(sessionId, "sessionId");
            // The last AuthReplyParams argument is null here, whereas SessionRequestInvoker can
            // pass a numbered challenge choice in that position.
            sdkClient.runAuthReplyFlow(new AuthReplyParams(userId, sessionId, useFraudValue ? sdkClient.fraudValue : sdkClient.denyValue, extraInfos, null), new ResultCallbackAlt(unitCallback));
        } else if (primaryAuthType instanceof QrRequestData) {
            QrRequestData qrRequestData = (QrRequestData) primaryAuthType;
            String qrCode = qrRequestData.qrCode;
            String userId2 = qrRequestData.userId;
            AlrenixClient sdkClient2 = this.holder.sdk;
            Collection<ExtraInfo> collection2 = this.request.extraInfo;
            ExtraInfo[] extraInfos2 = collection2 != null ? (ExtraInfo[]) collection2.toArray(new ExtraInfo[0]) : null;
            Callback2 callback = ContinuationsKt.asCallback(continuation);
            Objects.requireNonNull(sdkClient2);
            Checks.checkNotNullParameter(qrCode, "qrCode");
            Checks.checkNotNullParameter(userId2, "userId");
            // This flow takes the extra info as a list, so the array just built is turned back
            // into one, and null stays null.
            sdkClient2.runUsernamelessQrReplyFlow(new UsernamelessQrReplyParams(qrCode, userId2, useFraudValue ? sdkClient2.fraudValue : sdkClient2.denyValue, extraInfos2 != null ? kotlin.collections.ArraysKt.toList(extraInfos2) : null), callback);
        } else if (primaryAuthType instanceof QrCodeRequestData) {
            String qrCode2 = ((QrCodeRequestData) primaryAuthType).qrCode;
            AlrenixClient sdkClient3 = this.holder.sdk;
            FailureCallback unitCallback2 = ContinuationsKt.asUnitCallback(continuation);
            Objects.requireNonNull(sdkClient3);
            Checks.checkNotNullParameter(qrCode2, "qrCode");
            // The plain QR reply carries only the code and the chosen value, and no extra info
            // from the request is sent.
            sdkClient3.runQrReplyFlow(new QrReplyParams(qrCode2, useFraudValue ? sdkClient3.fraudValue : sdkClient3.denyValue), new ResultCallbackAlt(unitCallback2));
        }
        return Unit.INSTANCE;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
