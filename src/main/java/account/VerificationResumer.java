/*
 * Completes the pending-upload check started by VerificationCallback. Whatever that check
 * produced, it resumes the stored continuation with the stored verification, mapped by the
 * provider's ModelMapper.
 */
package account;

import com.alrenix.sdk.model.UserPresenceVerification;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.Result;
import kotlin.Unit;
import presence.PresenceVerification;
import kotlin.jvm.internal.Lambda;

public final class VerificationResumer extends Lambda implements Function1 {
    public final Continuation<PresenceVerification> continuation;
    public final UserPresenceVerification verification;
    public final AuthTypeProvider provider;

    public VerificationResumer(Continuation<? super PresenceVerification> continuation, UserPresenceVerification userPresenceVerification, AuthTypeProvider authTypeProvider) {
        super(1);
        this.continuation = (Continuation<PresenceVerification>) continuation;
        this.verification = userPresenceVerification;
        this.provider = authTypeProvider;
    }

    @Override
    public final Object invoke(Object resultObject) {
        // The launched work's outcome is not used; the verification is resumed either way.
        Object result = (Result) resultObject;
        // The verification is mapped only now, after the launched check, using the provider's
        // config mapper.
        this.continuation.resumeWith(this.provider.config.toPresenceVerification(this.verification));
        return Unit.INSTANCE;
    }
}
