/*
 * Converts a list of SDK account history entries into AccountHistoryItem objects, one per entry in
 * the same order. The nested details object is copied field by field into
 * AccountHistoryItemDetails. UserDeviceRequest supplies it as the mapper that turns the history
 * call's result before the continuation resumes.
 */
package account;

import app.accounts2.AccountHistoryItem;
import app.accounts2.AccountHistoryItemDetails;

import com.alrenix.sdk.model.AccountHistory;
import com.alrenix.sdk.model.AccountHistoryDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class AccountHistoryMapper extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final AccountsRepository this$0;

    public AccountHistoryMapper(AccountsRepository accountsRepository) {
        super(1);
        this.this$0 = accountsRepository;
    }

    @Override
    public final Object invoke(Object obj) {
        Iterable<AccountHistory> iterable = (List) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(iterable, "it");
        ModelMapper mapper = this.this$0.modelMapper;
        // The capacity is the input's size when it is a collection, else 10; it only presizes the
        // list and never limits it.
        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (AccountHistory accountHistory : iterable) {
            Objects.requireNonNull(mapper);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(accountHistory, "accountHistory");
            String userId = accountHistory.getUserId();
            long timestamp = accountHistory.getTimestamp();
            String country = accountHistory.getCountry();
            // If getDetails returns null, the next line throws NullPointerException and no list is
            // returned.
            AccountHistoryDetails details = accountHistory.getDetails();
            String factor = details.getFactor();
            String type = details.getType();
            String result = details.getResult();
            String deviceType = details.getDeviceType();
            String reason = details.getReason();
            String deviceIP = details.getDeviceIP();
            AccountHistoryItemDetails accountHistoryItemDetails = new AccountHistoryItemDetails(factor, type, result, deviceType, reason, deviceIP);
            String deviceId = accountHistory.getDeviceId();
            arrayList.add(new AccountHistoryItem(userId, timestamp, country, accountHistoryItemDetails, deviceId));
        }
        return arrayList;
    }
}
