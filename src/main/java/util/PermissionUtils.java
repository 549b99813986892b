package util;

import com.alrenix.mobileapp.model.Account;

import accounts.AccountSummary;
import future.CompletionFuture;
import future.ResultFuture;
import kotlin.jvm.functions.Function1;

/**
 * Static helpers shared by the app's screens.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * The app's account model of an SDK account summary. The secrets (device token, TOTP seed)
     * are not in a summary, so they stay null.
     */
    public static Account toAccount(AccountSummary summary) {
        Account account = new Account();
        account.setUserId(summary.userId);
        account.setUsername(summary.username);
        account.setDeviceId(summary.deviceId);
        account.setFtApiServerBaseUrl(summary.baseUrl);
        account.setServiceId(summary.serviceId);
        account.setServiceName(summary.serviceName);
        account.setServiceLogo(summary.serviceLogo);
        account.setLockedOut(summary.lockedOut);
        account.setAllowedFactors(summary.allowedFactors);
        account.setEnrolledAt(summary.enrolledAt);
        account.setUpdatedAt(summary.updatedAt);
        return account;
    }

    /**
     * A call with a result as a future; block starts it and resumes the continuation it gets.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ResultFuture asFuture(Function1 block) {
        return new ResultFuture(block);
    }

    /** The same as asFuture. */
    @SuppressWarnings("rawtypes")
    public static ResultFuture asValueTask(Function1 block) {
        return asFuture(block);
    }

    /**
     * A call without a result as a future; block starts it and resumes the continuation it gets.
     */
    @SuppressWarnings("unchecked")
    public static CompletionFuture createRequest(Function1 block) {
        return new CompletionFuture(block);
    }

    /** The same as createRequest. */
    public static CompletionFuture asCompletionTask(Function1 block) {
        return createRequest(block);
    }
}
