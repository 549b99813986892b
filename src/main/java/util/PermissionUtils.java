package util;

import com.alrenix.mobileapp.model.Account;

import accounts.AccountSummary;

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
}
