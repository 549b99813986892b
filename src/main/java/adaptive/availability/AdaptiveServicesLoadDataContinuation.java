/*
 * Coroutine body that fills the adaptive services screen's list. It builds a header item holding a
 * localized message, then one service item for each active account, marked enabled when the
 * adaptive feature flag is set for that account's service id. It submits the combined list to the
 * screen's ListAdapter. invoke makes a fresh instance bound to the same owner through create and
 * runs invokeSuspend with Unit. The body has no suspension points, so one call runs it to
 * completion.
 */
package adaptive.availability;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.model.Account;

import app.client.SdkManager;
import app.security.FeatureFlags;
import account.AccountsRepository;
import accounts.AccountSummary;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import util.PermissionUtils;

@DebugMetadata(c = "com.alrenix.mobileapp.ui.adaptive.ActivityAdaptiveServices$loadData$1", f = "ActivityAdaptiveServices.kt", l = {}, m = "invokeSuspend")
public final class AdaptiveServicesLoadDataContinuation extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    // Screen whose adapter receives the list; it is carried into every copy made by create.
    public final AdaptiveServicesActivity owner;
    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure result, before any list is built.
        kotlin.ResultKt.throwOnFailure(obj);
        AdaptiveServicesActivity adaptiveServicesActivity = this.owner;
        androidx.recyclerview.widget.ListAdapter servicesAdapter = adaptiveServicesActivity.adapter;
        androidx.recyclerview.widget.ListAdapter servicesAdapter2 = servicesAdapter;
        String string = adaptiveServicesActivity.getString(R.string.adaptive_services_enabled_option_message);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.adapt…s_enabled_option_message)");
        // The header is always the first item, even when there are no active accounts.
        List items = kotlin.collections.CollectionsKt.listOf(new AdaptiveServicesActivity.AdaptiveServiceItem(AdaptiveServicesActivity.AdaptiveServiceItemType.HEADER, string));
        // Reads the active accounts through the client returned by SdkManager.createClient on each
        // load.
        List<AccountSummary> accounts = ((AccountsRepository) SdkManager.createClient().appServices).getActiveAccounts();
        // Presizes the list to the account count, falling back to 10 when the source is not a
        // Collection.
        ArrayList serviceItems = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(accounts, 10));
        for (AccountSummary summary : accounts) {
            Account account = PermissionUtils.toAccount(summary);
            // Checks the flag against a set holding only this account's service id, so each row
            // reflects its own service.
            boolean enabled = FeatureFlags.hasEnabledAdaptiveFlag(kotlin.collections.SetsKt.setOf(summary.serviceId));
            AdaptiveServicesActivity.AdaptiveServiceItem adaptiveServiceItem = new AdaptiveServicesActivity.AdaptiveServiceItem(AdaptiveServicesActivity.AdaptiveServiceItemType.SERVICE, new AdaptiveServicesActivity.AdaptiveServiceInfo(account, enabled));
            AdaptiveServicesActivity.AdaptiveServiceItem mappedItem = adaptiveServiceItem;
            serviceItems.add(mappedItem);
        }
        // Header first, then services in repository order. Two active accounts give three items,
        // and the ListAdapter diffs this new list against the one shown before.
        servicesAdapter2.submitList(kotlin.collections.CollectionsKt.plus(items, (List) serviceItems));
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        // Each start gets a new continuation bound to the same owner, so concurrent loads do not
        // share coroutine state.
        AdaptiveServicesLoadDataContinuation adaptiveServicesLoadDataContinuation = new AdaptiveServicesLoadDataContinuation(this.owner, (kotlin.coroutines.Continuation) continuation);
        AdaptiveServicesLoadDataContinuation adaptiveServicesLoadDataContinuation2 = adaptiveServicesLoadDataContinuation;
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation<?>) adaptiveServicesLoadDataContinuation2;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Starts the copy built by create at once with Unit as its input, and returns whatever
        // invokeSuspend returns.
        return ((AdaptiveServicesLoadDataContinuation) (Object) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    public AdaptiveServicesLoadDataContinuation(AdaptiveServicesActivity owner, kotlin.coroutines.Continuation<? super AdaptiveServicesLoadDataContinuation> continuation) {
        // Arity 2 matches the (scope, continuation) signature of Function2.
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.owner = owner;
    }
}
