/*
 * Sends a logout request for one stored account, found by user id, and completes a Unit
 * continuation with the outcome. invoke checks, in order, that the SDK is not locked and not busy
 * with a blocking operation, then looks the account summary up in the local database. It builds
 * request headers from that summary's user id and base URL, adds the SDK PIN under one lock
 * configuration, and enqueues the call with an AccountDeletionCallback holding the client, the
 * requested id and the result callback. Each early failure is reported through that same callback
 * instead of being thrown.
 */
package account;

import app.client.AccountDeletionCallback;
import app.client.FailureCallback;
import app.client.ResultCallbackAlt;
import di.AlrenixClient;
import config.LockConfigurationType;
import app.auth2.PinStore;
import accounts.AccountSummary;

import com.alrenix.sdk.public_api.exception.FTAccountNotFoundException;
import com.alrenix.sdk.public_api.exception.FTSDKBlockedException;
import com.alrenix.sdk.public_api.exception.FTUnlockRequiredException;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class AccountBaseUrlRequest extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final AccountsRepository this$0;
    /**
     * Only used for the database lookup; the header is built from the stored summary's userId, not
     * from this value.
     */
    public final String $accountId;

    public AccountBaseUrlRequest(AccountsRepository accountsRepository, String str) {
        super(1);
        this.this$0 = accountsRepository;
        this.$accountId = str;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(continuation, "continuation");
            AlrenixClient sdkClient = this.this$0.sdk;
            String str = this.$accountId;
            // Every outcome must reach this callback, since it is what resumes the suspended
            // caller; the lock, busy and not-found branches only report errors and never call the
            // service.
            FailureCallback failureCallback = ContinuationsKt.asUnitCallback(continuation);
            Objects.requireNonNull(sdkClient);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "userId");
            ResultCallbackAlt resultCallbackAlt = new ResultCallbackAlt(failureCallback);
            // Lock is checked before loading, so a locked SDK that is also busy reports
            // FTUnlockRequiredException.
            if (sdkClient.isLockEnabled()) {
                resultCallbackAlt.onError(new FTUnlockRequiredException("Unlock the SDK before calling this function"));
            } else if (sdkClient.sdkStateContainer.isLoading()) {
                resultCallbackAlt.onError(new FTSDKBlockedException("SDK is currently running a blocking operation"));
            } else {
                AccountSummary account = sdkClient.database.findSummaryByUserId(str, sdkClient.databaseHelper);
                if (account == null) {
                    resultCallbackAlt.onError(new FTAccountNotFoundException("User ID not found"));
                } else {
                    String userId = account.userId;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userId, "userId");
                    // For a summary with userId "u1" and baseUrl "b" the map ends with
                    // SP-USER-ID=u1 and FTR-BASE-URL=b; the PIN header is only added below.
                    HashMap map = new HashMap<>();
                    map.put("SP-USER-ID", userId);
                    Map mapMutableMapOf = kotlin.collections.MapsKt.toMutableMap(map);
                    String baseUrl = account.baseUrl;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
                    HashMap map2 = new HashMap<>();
                    map2.put("FTR-BASE-URL", baseUrl);
                    mapMutableMapOf.putAll(map2);
                    // The PIN header is sent only when the lock type is
                    // SDK_PIN_WITH_BIOMETRICS_OPTIONAL and a PIN has been stored; other cases send
                    // two headers.
                    if (sdkClient.getConfiguration().lockType == LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL && sdkClient.storageHelper.hasSdkPin()) {
                        mapMutableMapOf.put("FT-SDK-PIN", new String(((PinStore) sdkClient.pinHelper).getPin()));
                    }
                    sdkClient.alrenixService.logout(mapMutableMapOf).enqueue(new AccountDeletionCallback(sdkClient, str, resultCallbackAlt));
                }
            }
            return kotlin.Unit.INSTANCE;
        } catch (Throwable undeclared) {
            // Any Throwable raised above, checked ones included, leaves invoke unchanged instead
            // of going through the callback.
            throw rethrowUnchecked(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
