package account;

import androidx.fragment.app.ContentBase;
import app.accounts2.CharsContent;
import app.accounts2.EmptyContent;
import app.accounts2.PlaceholderContentA;
import app.accounts2.SynthesisAccount;
import app.accounts2.TextContent;
import di.AlrenixClient;
import encoding.Base64Helper;
import future.ResultFuture;
import accounts.AccountSummary;
import services.AppServices;
import util.PermissionUtils;

import java.util.List;

import kotlin.Triple;

public final class AccountsRepository implements AppServices {

    public final AlrenixClient sdk;

    public final Base64Helper preferences;

    public final ModelMapper modelMapper;

    public AccountsRepository(AlrenixClient sdkClient, Base64Helper base64Helper, ModelMapper modelMapper) {
        this.sdk = sdkClient;
        this.preferences = base64Helper;
        this.modelMapper = modelMapper;
    }

    /**
     * Reads straight from the local database; no lock or blocking-operation check applies here.
     */
    public final List<AccountSummary> getActiveAccounts() {
        AlrenixClient sdk = this.sdk;
        return sdk.database.getAllSummaries(sdk.databaseHelper);
    }

    /**
     * The first enrollment under the SDK PIN configuration ("enrollWithSDKPin", as EnrollmentFlow
     * names it): the activation code with the PIN that it sets up. The token, if any, is the
     * credential's extra, sent as Ft-Flow-Binding-Token.
     */
    public final ResultFuture enrollWithSDKPin(String code, char[] sdkPin, String flowBindingToken) {
        return PermissionUtils.asFuture(new LaunchSessionRequest(
                new Triple(codeContent(code), new CharsContent(sdkPin), flowBindingToken), this));
    }

    /** A later enrollment by a short code (a PIN is registered already). */
    public final ResultFuture enrollWithShortCode(String shortCode, String flowBindingToken) {
        return PermissionUtils.asFuture(new LaunchSessionRequest(
                new Triple(codeContent(shortCode), EmptyContent.INSTANCE, flowBindingToken), this));
    }

    /** A short activation code is digits, read in groups ("123 456", as EnrollmentFlow sends it). */
    public static boolean isShortCode(String code) {
        return code != null && code.matches("[0-9][0-9 ]*");
    }

    static ContentBase codeContent(String code) {
        return isShortCode(code) ? new PlaceholderContentA(code) : new TextContent(code);
    }

    /**
     * The returned future runs AccountsMigration, which reports per-account failures in its result
     * instead of failing.
     */
    public final ResultFuture migrateAccounts(List<SynthesisAccount> list, String str, String str2) {
        return PermissionUtils.asFuture(new AccountsMigration(this, list, str, str2));
    }
}
