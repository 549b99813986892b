package accounts;

import java.util.Date;
import java.util.List;

/**
 * An enrolled account as listed from the SDK's account store: everything but its secrets (seed,
 * device token), so it can be read without unlocking. Built by AccountMapper.toAccountSummary.
 */
public final class AccountSummary {

    public final String userId;

    public final String username;

    public final String deviceId;

    /** The account's API server (ft_api_server_base_url). */
    public final String baseUrl;

    public final String serviceId;

    public final String serviceName;

    public final String serviceLogo;

    public final boolean lockedOut;

    public final List<String> allowedFactors;

    public final Date enrolledAt;

    public final Date updatedAt;

    public AccountSummary(String userId, String username, String deviceId, String baseUrl, String serviceId,
            String serviceName, String serviceLogo, boolean lockedOut, List<String> allowedFactors, Date enrolledAt,
            Date updatedAt) {
        this.userId = userId;
        this.username = username;
        this.deviceId = deviceId;
        this.baseUrl = baseUrl;
        this.serviceId = serviceId;
        this.serviceName = serviceName;
        this.serviceLogo = serviceLogo;
        this.lockedOut = lockedOut;
        this.allowedFactors = allowedFactors;
        this.enrolledAt = enrolledAt;
        this.updatedAt = updatedAt;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getServiceName() {
        return serviceName;
    }
}
