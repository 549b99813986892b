package account;

import app.client.Callback2;
import app.signing.FlowExecutor;
import com.alrenix.sdk.model.UserPresenceVerification;
import kotlin.coroutines.Continuation;
import presence.PresenceVerification;
import kotlin.ResultKt;
import runtime.Checks;

/**
 * Turns a raw unlock outcome into the continuation's result. An error resumes it as a failure. A
 * UserPresenceVerification resumes it with the mapped presence verification, either directly or,
 * when launchInScope is set, after a pending-upload check launched on FlowExecutor.
 */
public final class VerificationCallback implements Callback2 {
    public final Continuation<PresenceVerification> continuation;
    public final boolean launchInScope;
    public final AuthTypeProvider provider;

    public VerificationCallback(boolean shouldLaunchInScope, Continuation<? super PresenceVerification> continuation, AuthTypeProvider authTypeProvider) {
        this.launchInScope = shouldLaunchInScope;
        this.continuation = (Continuation<PresenceVerification>) continuation;
        this.provider = authTypeProvider;
    }

    @Override
    public final void onResult(Object unlockResult) {
        UserPresenceVerification verification = (UserPresenceVerification) unlockResult;
        Checks.checkNotNullParameter(verification, "result");
        if (this.launchInScope) {
            FlowExecutor flowExecutor = FlowExecutor.INSTANCE;
            // The pending-upload check runs first, and VerificationResumer resumes the
            // continuation when it finishes, mapping the same verification.
            flowExecutor.launch(c -> this.provider.storage.checkPendingUploads(c), new VerificationResumer(this.continuation, verification, this.provider));
        } else {
            this.continuation.resumeWith(this.provider.config.toPresenceVerification(verification));
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        Checks.checkNotNullParameter(throwable, "throwable");
        // createFailure wraps the throwable as a failed Result, so the suspended caller sees it
        // thrown.
        this.continuation.resumeWith(ResultKt.createFailure(throwable));
    }
}
