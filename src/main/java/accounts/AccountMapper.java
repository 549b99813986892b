/*
 * Converts between account rows and Account2 or AccountSummary. Subclasses supply the secret
 * handling through getSeed, encryptJson and decryptJson. toAccount reads a row, derives the seed
 * from user_id and decrypts encrypted_dt_totp into device_token and totp_seed.
 * toContentValues$default does the reverse and stores the encrypted JSON as text. toAccountSummary
 * reads only plain columns and calls none of the abstract methods.
 */
package accounts;

import android.content.ContentValues;
import android.database.Cursor;

import com.alrenix.sdk.public_api.exception.FTKeyNotFoundException;
import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException;
import com.google.gson.Gson;

import runtime.Checks;

import java.util.Date;

import org.json.JSONObject;

import kotlin.collections.CollectionsKt;

import accounts.AccountSummary;

import kotlin.text.StringsKt;

public abstract class AccountMapper {

    public final Gson gson = new Gson();

    /**
     * Both toAccount and toContentValues$default derive the seed from the account's user id.
     * Decryption therefore gets the same seed that encryption used for that user.
     */
    public abstract byte[] getSeed(String userId);
    public abstract JSONObject encryptJson(JSONObject secrets, byte[] seed) throws FTKeyNotFoundException, FTKeystoreOperationException;
    public abstract JSONObject decryptJson(String encrypted, byte[] seed) throws FTKeyNotFoundException, FTKeystoreOperationException;

    /**
     * The column holds milliseconds since the epoch, as written by getTime in
     * toContentValues$default.
     */
    public final Date getDate(Cursor cursor, String colId) {
        int index = cursor.getColumnIndexOrThrow(colId);
        return new Date(cursor.getLong(index));
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the column is absent. The value
     * read is then passed to Checks.requireValue.
     */
    public final String getRequiredString(Cursor cursor, String columnName) {
        int colIndex = cursor.getColumnIndexOrThrow(columnName);
        String value = cursor.getString(colIndex);
        Checks.requireValue(value, "getString(index)");
        return value;
    }

    /**
     * Decryption comes right after reading user_id and the ciphertext, so a missing key or bad
     * ciphertext fails before any other column is read. Any throwable, checked ones included, is
     * rethrown unchanged through sneakyThrow.
     */
    public final Account2 toAccount(Cursor cursor) throws FTKeyNotFoundException, FTKeystoreOperationException {
        try {
            String userId          = getRequiredString(cursor, "user_id");
            String encryptedSecrets= getRequiredString(cursor, "encrypted_dt_totp");
            byte[] seed            = getSeed(userId);
            JSONObject secrets     = decryptJson(encryptedSecrets, seed);
            String username        = cursor.getString(cursor.getColumnIndexOrThrow("username"));
            String deviceId        = getRequiredString(cursor, "device_id");
            String apiServer       = getRequiredString(cursor, "ft_api_server_base_url");
            String allowedFactors  = getRequiredString(cursor, "allowed_factors");
            String serviceId       = getRequiredString(cursor, "service_id");
            String serviceName     = getRequiredString(cursor, "service_name");
            Date enrolledAt        = getDate(cursor, "enrolled_at");
            Date updatedAt         = getDate(cursor, "updated_at");
            // JSONObject.getString throws JSONException if the decrypted object lacks either key.
            String deviceToken     = secrets.getString("device_token");
            String totpSeed        = secrets.getString("totp_seed");
            long syncCounter       = cursor.getInt(cursor.getColumnIndexOrThrow("sync_counter"));
            String serviceLogo     = cursor.getString(cursor.getColumnIndexOrThrow("service_logo"));
            // Any stored value other than 1, such as 0, gives false.
            boolean lockedOut      = cursor.getInt(cursor.getColumnIndexOrThrow("locked_out")) == 1;

            // allowed_factors is split on commas, so "a,b" becomes [a, b]. An empty string gives a
            // list holding one empty string, not an empty list.
            return new Account2(
                    userId,
                    username,
                    deviceId,
                    deviceToken,
                    totpSeed,
                    syncCounter,
                    apiServer,
                    StringsKt.split(allowedFactors, new String[] { "," }, false, 0),
                    serviceId,
                    serviceName,
                    serviceLogo,
                    enrolledAt,
                    updatedAt,
                    lockedOut
            );
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Builds a fresh ContentValues covering every column the table defines, so the result serves
     * both insert and update2.
     */
    public static ContentValues toContentValues$default(AccountMapper this_, Account2 account, ContentValues contentValues, int i, Object obj) throws FTKeyNotFoundException, FTKeystoreOperationException {

        try {
            ContentValues cv = new ContentValues();

            Checks.requireParameter(account, "account");
            cv.put("user_id", account.userId);
            cv.put("username", account.username);
            cv.put("device_id", account.deviceId);
            cv.put("ft_api_server_base_url", account.ftApiServerBaseUrl);
            // A limit of -1 means joinToString never truncates. [a, b] becomes "a,b", which
            // matches the split done by both readers.
            cv.put("allowed_factors", CollectionsKt.joinToString(account.allowedFactors, ",", "", "", -1, "...", null));
            cv.put("service_id", account.serviceId);
            cv.put("service_name", account.serviceName);
            // Dates are stored as epoch milliseconds and read back by getDate.
            cv.put("enrolled_at", account.enrolledAt.getTime());
            cv.put("updated_at", account.updatedAt.getTime());
            cv.put("locked_out", account.lockedOut);

            // Only these two values are encrypted. All other columns stay plain so that summaries
            // can be read without decryption.
            JSONObject secrets = new JSONObject();
            secrets.put("device_token", account.deviceToken);
            secrets.put("totp_seed", account.totpSeed);

            byte[] seed = this_.getSeed(account.userId);
            JSONObject encrypted = this_.encryptJson(secrets, seed);

            // The JSON text of whatever encryptJson returned is stored here, and decryptJson later
            // receives this same string.
            cv.put("encrypted_dt_totp", encrypted.toString());
            cv.put("sync_counter", account.syncCounter);
            cv.put("service_logo", account.serviceLogo);
            return cv;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Reads the same columns as toAccount except encrypted_dt_totp and sync_counter, and never
     * calls getSeed or decryptJson. It therefore works with any subclass, even one whose crypto
     * methods throw.
     */
    public final AccountSummary toAccountSummary(Cursor cursor) {

        String userId         = getRequiredString(cursor, "user_id");
        String username       = cursor.getString(cursor.getColumnIndexOrThrow("username"));
        String deviceId       = getRequiredString(cursor, "device_id");
        String apiServer      = getRequiredString(cursor, "ft_api_server_base_url");
        String allowedFactors = getRequiredString(cursor, "allowed_factors");
        String serviceId      = getRequiredString(cursor, "service_id");
        String serviceName    = getRequiredString(cursor, "service_name");
        String serviceLogo    = cursor.getString(cursor.getColumnIndexOrThrow("service_logo"));
        Date enrolledAt       = getDate(cursor, "enrolled_at");
        Date updatedAt        = getDate(cursor, "updated_at");
        boolean lockedOut     = cursor.getInt(cursor.getColumnIndexOrThrow("locked_out")) == 1;

        return new AccountSummary(
                userId,
                username,
                deviceId,
                apiServer,
                serviceId,
                serviceName,
                serviceLogo,
                lockedOut,
                StringsKt.split(allowedFactors, new String[] { "," }, false, 0),
                enrolledAt,
                updatedAt
        );
    }

    // Rethrows any throwable without wrapping it, also checked ones not declared here.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
