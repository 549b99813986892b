/*
 * Gson models for moving accounts in a migration. The top-level resource carries a base URL, a
 * MigrationDevice with udid, token and migration token, and an array of MigrationAccount records.
 * Account has a constructor that turns one record plus a base URL into a stored account.
 * CheckResource carries the count of migratable accounts and a flag, and MigrationToken wraps a
 * single token string. Every type here exposes getters only.
 */
package com.alrenix.mobileapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AccountsMigrationResource {
    /* {
        "device": {
            "udid": "<udid>",
            "token": "<token>",
            "migration_token": "<migration_token>",
        },
        "base_url": "<base_url>",
        "accounts": [{
            "service_id": "<service_id>",
            "service_name": "<service_name>",
            "service_logo": "<service_logo>"
            "allowed_factors": ["<allowed_factor_1>", ..., "<allowed_factor_N>"],
            "totp_seed": "<totp_seed>",
            "username": "<username>",
            "user_id": "<user_id>",
            "device_id": "<device_id>",
            "device_token": "<device_token>"
        },
        ...
        {
            "service_id": "<service_id>",
            "service_name": "<service_name>",
            "service_logo": "<service_logo>"
            "allowed_factors": ["<allowed_factor_1>", ..., "<allowed_factor_N>"],
            "totp_seed": "<totp_seed>",
            "username": "<username>",
            "user_id": "<user_id>",
            "device_id": "<device_id>",
            "device_token": "<device_token>"
        },
    }*/

    @SerializedName("accounts")
    private MigrationAccount[] accounts;

    @SerializedName("base_url")
    private String baseUrl;

    @SerializedName("device")
    private MigrationDevice device;

    /**
     * Has no annotated JSON key and is neither set nor read anywhere in this class.
     */
    public Throwable throwable;

    /**
     * Null if the JSON has no accounts key, since the array has no default.
     */
    public MigrationAccount[] getAccounts() {
        return accounts;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public MigrationDevice getDevice() {
        return device;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing resource. Besides the keys
     * in the sample above, it also reads enrolled_at and enrolled.
     */
    public class MigrationAccount {
        @SerializedName("service_id")
        private String serviceId;

        @SerializedName("service_name")
        private String serviceName;

        @SerializedName("service_logo")
        private String serviceLogo;

        @SerializedName("allowed_factors")
        private ArrayList<String> allowedFactors;

        /**
         * Seconds, as Account's migration constructor treats it when multiplying by 1000; 0 when
         * absent.
         */
        @SerializedName("enrolled_at")
        private long enrolledAt;

        @SerializedName("totp_seed")
        private String totpSeed;

        @SerializedName("user_id")
        private String userId;

        @SerializedName("username")
        private String username;

        /**
         * Account's migration constructor does not read this flag.
         */
        @SerializedName("enrolled")
        private boolean enrolled;

        @SerializedName("device_id")
        private String deviceId;

        @SerializedName("device_token")
        private String deviceToken;

        public ArrayList<String> getAllowedFactors() {
            return allowedFactors;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceToken() {
            return deviceToken;
        }

        public long getEnrolledAt() {
            return enrolledAt;
        }

        public String getServiceId() {
            return serviceId;
        }

        public String getServiceLogo() {
            return serviceLogo;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getTotpSeed() {
            return totpSeed;
        }

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public boolean isEnrolled() {
            return enrolled;
        }
    }

    /**
     * Device part of the resource, holding udid, token and migration token behind read-only
     * getters.
     */
    public class MigrationDevice {

        @SerializedName("udid")
        private String udid;

        @SerializedName("token")
        private String token;

        @SerializedName("migration_token")
        private String migrationToken;

        public String getMigrationToken() {
            return migrationToken;
        }

        public String getToken() {
            return token;
        }

        public String getUdid() {
            return udid;
        }
    }

    /**
     * Static nested result of a migration check: the number of migratable accounts and whether
     * adaptive migration is on, defaulting to 0 and false when absent.
     */
    public static class CheckResource {
        @SerializedName("num_migratable_accounts")
        private int numAccounts;

        @SerializedName("adaptive_accounts_migration_enabled")
        private boolean adaptiveMigrationEnabled;

        public int getNumAccounts() {
            return numAccounts;
        }

        public boolean isAdaptiveMigrationEnabled() {
            return adaptiveMigrationEnabled;
        }
    }

    /**
     * Static nested wrapper for a response carrying only migration_token, separate from the token
     * inside MigrationDevice.
     */
    public static class MigrationToken {
        @SerializedName("migration_token")
        private String migrationToken;

        public String getMigrationToken() {
            return migrationToken;
        }
    }
}
