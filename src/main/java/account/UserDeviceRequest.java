/*
 * Fetches one user's account history and resumes a continuation with it as a list of
 * AccountHistoryItem. Like the logout request it refuses while the SDK is locked or busy, then
 * sends SP-USER-ID and, under the optional-biometrics PIN configuration with a stored PIN,
 * FT-SDK-PIN. The service result passes through AccountHistoryCallback to a ContinuationCallback
 * that maps it with AccountHistoryMapper.
 */
package account;

import app.client.AccountHistoryCallback;
import app.client.Callback2;
import di.AlrenixClient;
import config.LockConfigurationType;
import app.auth2.PinStore;

import com.alrenix.sdk.public_api.exception.FTSDKBlockedException;
import com.alrenix.sdk.public_api.exception.FTUnlockRequiredException;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class UserDeviceRequest extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final AccountsRepository this$0;
    public final String $userId;

    public UserDeviceRequest(AccountsRepository accountsRepository, String str) {
        super(1);
        this.this$0 = accountsRepository;
        this.$userId = str;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(continuation, "continuation");
            AlrenixClient sdk = this.this$0.sdk;
            String str = this.$userId;
            AccountHistoryMapper accountHistoryMapper = new AccountHistoryMapper(this.this$0);
            // Early errors and the service result share this callback, so the mapper runs only on
            // success.
            ContinuationCallback continuationCallback = new ContinuationCallback(continuation, (kotlin.jvm.functions.Function1) accountHistoryMapper);
            Objects.requireNonNull(sdk);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "userId");
            if (sdk.isLockEnabled()) {
                continuationCallback.onError(new FTUnlockRequiredException("Unlock the SDK before calling this function"));
            } else if (sdk.sdkStateContainer.isLoading()) {
                continuationCallback.onError(new FTSDKBlockedException("SDK is currently running a blocking operation"));
            } else {
                HashMap map = new HashMap<>();
                // The requested id is sent directly; unlike the logout request, no database lookup
                // confirms the account exists first.
                map.put("SP-USER-ID", str);
                Map mapMutableMapOf = kotlin.collections.MapsKt.toMutableMap(map);
                if (sdk.getConfiguration().lockType == LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL && sdk.storageHelper.hasSdkPin()) {
                    // The stored PIN characters become a String to serve as the header value.
                    mapMutableMapOf.put("FT-SDK-PIN", new String(((PinStore) sdk.pinHelper).getPin()));
                }
                sdk.alrenixService.getAccountHistory(mapMutableMapOf).enqueue(new AccountHistoryCallback((Callback2) continuationCallback));
            }
            return kotlin.Unit.INSTANCE;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
