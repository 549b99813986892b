/*
 * Requests the status of several accounts at once and resumes a continuation with the mapped
 * AccountsStatus2. The ids are turned into a list, the call runs through FlowExecutor with a
 * device service from the SDK's DI provider, and its result travels via AccountsStatusCallback and
 * ResultForwarder to a callback that applies AccountsStatusMapper.
 */
package account;

import app.client.AccountsStatusCallback;
import app.client.Callback2;
import accounts.status.GetAccountsStatusContinuation;
import app.client.ResultReceiver;
import di.AlrenixClient;
import app.di.SdkComponent;
import app.di.SdkInitializer;
import app.signing.FlowExecutor;
import app.signing.ResultForwarder;

import java.util.List;
import java.util.Objects;

public final class MultiAccountFetch extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final AccountsRepository this$0;
    public final String[] $accountIds;

    public MultiAccountFetch(AccountsRepository accountsRepository, String[] strArr) {
        super(1);
        this.this$0 = accountsRepository;
        this.$accountIds = strArr;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(continuation, "continuation");
        AlrenixClient sdk = this.this$0.sdk;
        // Unlike the logout and history requests, no lock or busy check is made before this call
        // is scheduled.
        List listAsList = kotlin.collections.ArraysKt.toList(this.$accountIds);
        ResultReceiver asMappedCallback = ContinuationsKt.asMappedCallback(continuation, new AccountsStatusMapper(this.this$0));
        Objects.requireNonNull(sdk);
        SdkInitializer sdkInitializer = SdkInitializer.INSTANCE;
        AccountsStatusCallback accountsStatusCallback = new AccountsStatusCallback(asMappedCallback, sdk);
        // The device service is created when the scheduled block runs, not when invoke runs.
        FlowExecutor.INSTANCE.execute(c -> new GetAccountsStatusContinuation(((SdkComponent) SdkInitializer.getDiProvider()).createDeviceService(), listAsList).invoke(c), new ResultForwarder((Callback2) accountsStatusCallback));
        return kotlin.Unit.INSTANCE;
    }
}
