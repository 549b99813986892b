package util;

import com.alrenix.mobileapp.model.Account;

import org.json.JSONException;
import org.json.JSONObject;

import accounts.AccountSummary;
import app.accounts2.SynthesisAccount;

/**
 * Static helpers shared by the app's start-up code.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * A legacy stored account as the SDK migrates it: its summary plus the secrets in the
     * device_token / totp_seed JSON that SynthesisAccount.toAccount reads.
     */
    public static SynthesisAccount toSynthesisAccount(Account account) {
        AccountSummary summary = new AccountSummary(account.getUserId(), account.getUsername(),
                account.getDeviceId(), account.getFtApiServerBaseUrl(), account.getServiceId(),
                account.getServiceName(), account.getServiceLogo(), account.isLockedOut(),
                account.getAllowedFactors(), account.getEnrolledAt(), account.getUpdatedAt());
        JSONObject dtTotp = new JSONObject();
        try {
            dtTotp.put("device_token", account.getDeviceToken());
            dtTotp.put("totp_seed", account.getTotpSeed());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new SynthesisAccount(summary, dtTotp);
    }
}
