package account;

import app.signing.FlowExecutor;
import viewpager.PagerBinding;

public final class LaunchSessionRequest extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final PagerBinding $context;
    public final AccountsRepository this$0;

    public LaunchSessionRequest(PagerBinding pagerBinding, AccountsRepository accountsRepository) {
        super(1);
        $context = pagerBinding;
        this$0 = accountsRepository;
    }

    /**
     * Does not complete the continuation itself. It hands the continuation to a
     * ConditionalProperty that is started on FlowExecutor's scope.
     */
    @Override
    public final Object invoke(Object obj) {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(continuation, "continuation");
        kotlinx.coroutines.BuildersKt.launch(FlowExecutor.INSTANCE.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                new ConditionalProperty(this.$context, this.this$0, continuation, null));
        return kotlin.Unit.INSTANCE;
    }
}
