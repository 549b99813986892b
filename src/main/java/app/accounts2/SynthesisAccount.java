/*
 * Pairs an AccountSummary with a JSON object that carries a device token and a TOTP seed, and
 * toAccount builds an Account2 from both. equals and hashCode use the summary and the JSON object
 * together. Neither field is checked on construction, and hashCode dereferences both.
 */
package app.accounts2;

import accounts.Account2;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import runtime.Checks;

import accounts.AccountSummary;

public final class SynthesisAccount {

    public final AccountSummary account;
    public final JSONObject dtTotp;

    public SynthesisAccount(AccountSummary account, JSONObject dtTotp) {
        this.account = account;
        this.dtTotp = dtTotp;
    }

    /**
     * Throws JSONException if device_token or totp_seed is absent, because JSONObject.getString
     * raises it for a missing key. No Account2 is built in that case.
     */
    public final Account2 toAccount() throws JSONException {
        AccountSummary accountSummary = this.account;
        String userId = accountSummary.userId;
        String username = accountSummary.username;
        String serviceId = accountSummary.deviceId;
        String deviceToken = this.dtTotp.getString("device_token");
        Checks.checkValue(deviceToken, "getString(\"device_token\")");
        String totpSeed = this.dtTotp.getString("totp_seed");
        Checks.checkValue(totpSeed, "getString(\"totp_seed\")");
        AccountSummary summary = this.account;
        String serviceName = summary.baseUrl;
        List<String> allowedFactors = summary.allowedFactors;
        String serviceLogo = summary.serviceId;
        String organization = summary.serviceName;
        String description = summary.serviceLogo;
        boolean locked = summary.lockedOut;
        Date enrolledAt = summary.enrolledAt;
        Date updatedAt = summary.updatedAt;
        // The arguments are positional, so any change to Account2's constructor order must be
        // mirrored here. The summary's lockedOut value goes last, and the sixth argument is fixed
        // at 0L.
        return new Account2(userId, username, serviceId, deviceToken, totpSeed, 0L, serviceName, allowedFactors, serviceLogo, organization, description, enrolledAt, updatedAt, locked);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SynthesisAccount)) {
            return false;
        }
        SynthesisAccount synthesisAccount = (SynthesisAccount) other;
        return Checks.areEqual(this.account, synthesisAccount.account) && Checks.areEqual(this.dtTotp, synthesisAccount.dtTotp);
    }

    @Override
    public final int hashCode() {
        // The result is the account hash times 31 plus the dtTotp hash.
        return this.dtTotp.hashCode() + (this.account.hashCode() * 31);
    }

    @Override
    public final String toString() {
        AccountSummary accountSummary = this.account;
        JSONObject jsonObject = this.dtTotp;
        return "SynthesisAccount(account=" + accountSummary + ", dtTotp=" + jsonObject + ")";
    }
}
