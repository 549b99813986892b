/*
 * Holds the enrollment inputs built by AccountsRepository and hands them, with the repository, to
 * enrollAccount in a new coroutine; invoke returns Unit at once.
 */
package account;

import app.signing.FlowExecutor;
import kotlin.Triple;

public final class LaunchSessionRequest extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    /**
     * First is the code as PlaceholderContentA or TextContent, second CharsContent for a PIN or
     * EmptyContent, third the flow binding token, if any.
     */
    public final Triple $context;
    public final AccountsRepository this$0;

    public LaunchSessionRequest(Triple pagerBinding, AccountsRepository accountsRepository) {
        super(1);
        $context = pagerBinding;
        this$0 = accountsRepository;
    }

    /**
     * Does not complete the continuation itself. It hands the continuation to enrollAccount,
     * which is started on FlowExecutor's scope.
     */
    @Override
    public final Object invoke(Object obj) {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(continuation, "continuation");
        kotlinx.coroutines.BuildersKt.launch(FlowExecutor.INSTANCE.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                (scope, c) -> EnrollAccountKt.enrollAccount(this.$context, this.this$0, continuation, c));
        return kotlin.Unit.INSTANCE;
    }
}
