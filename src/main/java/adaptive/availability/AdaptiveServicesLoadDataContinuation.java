package adaptive.availability;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.model.Account;

import app.client.SdkManager;
import app.security.FeatureFlags;
import account.AccountsRepository;
import accounts.AccountSummary;

import java.util.ArrayList;
import java.util.List;

import vj.a0;

/**
 * This coroutine body rebuilds the services list. First comes one type-1 item carrying the
 * enabled-option message. Then comes one type-2 item per active account, in the order the
 * repository returns them.
 */
@wg.e_2(c = "com.alrenix.mobileapp.ui.adaptive.ActivityAdaptiveServices$loadData$1", f = "ActivityAdaptiveServices.kt", l = {}, m = "invokeSuspend")
public final class AdaptiveServicesLoadDataContinuation extends wg.i_2 implements dh.p_2 {
    public final AdaptiveServicesActivity owner;
    @Override
    public final Object invokeSuspend(Object obj) {
        ak.a_2.x0(obj);
        AdaptiveServicesActivity adaptiveServicesActivity = this.owner;
        androidx.recyclerview.widget.w_2 servicesAdapter = adaptiveServicesActivity.adapter;
        androidx.recyclerview.widget.w_2 servicesAdapter2 = servicesAdapter;
        String string = adaptiveServicesActivity.getString(R.string.adaptive_services_enabled_option_message);
        eh.i_2.h(string, "getString(R.string.adapt…s_enabled_option_message)");
        List items = ab.j_2.L(new AdaptiveServicesActivity.AdaptiveServiceItem(1, string));
        List<AccountSummary> accounts = ((AccountsRepository) SdkManager.INSTANCE.createClient().appServices).getActiveAccounts();
        // The capacity matches the account count, since exactly one item is added per account.
        ArrayList serviceItems = new ArrayList(rg.n.w0(accounts));
        for (AccountSummary summary : accounts) {
            Account account = ak.a_2.y0(summary);
            // Each row records whether the adaptive flag is set in that account's own flags, so
            // rows can differ.
            boolean enabled = FeatureFlags.hasEnabledAdaptiveFlag(gj.d.Q0(summary.flags));
            AdaptiveServicesActivity.AdaptiveServiceItem adaptiveServiceItem = new AdaptiveServicesActivity.AdaptiveServiceItem(2, new AdaptiveServicesActivity.AdaptiveServiceInfo(account, enabled));
            AdaptiveServicesActivity.AdaptiveServiceItem mappedItem = adaptiveServiceItem;
            serviceItems.add(mappedItem);
        }
        servicesAdapter2.q(rg.r_2.X0(items, (List) serviceItems));
        return qg.k_2.a;
    }

    @Override
    public final ug.d<qg.k_2> create(Object obj, ug.d<?> continuation) {
        // Every run gets a fresh instance bound to the same owner.
        AdaptiveServicesLoadDataContinuation adaptiveServicesLoadDataContinuation = new AdaptiveServicesLoadDataContinuation(this.owner, (ug.d) continuation);
        AdaptiveServicesLoadDataContinuation adaptiveServicesLoadDataContinuation2 = adaptiveServicesLoadDataContinuation;
        return (ug.d<qg.k_2>) (ug.d<?>) adaptiveServicesLoadDataContinuation2;
    }

    @Override
    public final Object i(Object obj, Object continuation) {
        // Each call starts the body from the beginning, with the unit value as its input.
        return ((AdaptiveServicesLoadDataContinuation) create((a0) obj, (ug.d) continuation)).invokeSuspend(qg.k_2.a);
    }

    public AdaptiveServicesLoadDataContinuation(AdaptiveServicesActivity owner, ug.d<? super AdaptiveServicesLoadDataContinuation> continuation) {
        super(2, (ug.d) continuation);
        this.owner = owner;
    }
}
