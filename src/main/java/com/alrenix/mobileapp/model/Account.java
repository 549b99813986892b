/*
 * Holds one enrolled account and moves it between a SQLite row (DbEntry, toContentValues and the
 * Cursor constructor), a Parcel (writeToParcel and the Parcel constructor) and JSON-named fields.
 * The device token and TOTP seed have no plain columns: they are packed into one JSON object,
 * AES-encrypted with the key in SecureStorage and an IV taken from the user id, and unpacked when
 * a row is read. Other constructors build an account from a stored one plus a fresh session
 * response, or from a migration record. getUsername can mask the name for display.
 */
package com.alrenix.mobileapp.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.text.TextUtils;

import crypto.aes.AesUtils;

import app.security.KeyHistoryLog;
import app.security.GsonProvider;

import com.google.gson.annotations.SerializedName;

import com.google.gson.reflect.TypeToken;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import errorreporting.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.LearnMoreConfig;
import app.core.SecureStorage;

public class Account implements Parcelable {

    /**
     * Table and column names for the accounts table; BaseColumns adds the _ID column name. The
     * same constants also name the JSON keys of several fields below.
     */
    public static class DbEntry implements BaseColumns {
        public static final String TABLE_NAME                  = "accounts";
        public static final String COLUMN_NAME_ALLOWED_FACTORS = "allowed_factors";
        public static final String COLUMN_NAME_DEVICE_ID       = "device_id";
        /**
         * Holds the encrypted JSON of both the device token and the TOTP seed; no column holds
         * either in plain form.
         */
        public static final String COLUMN_NAME_ENCRYPTED_DT_TOTP = "encrypted_dt_totp";
        public static final String COLUMN_NAME_ENROLLED_AT     = "enrolled_at";
        public static final String COLUMN_NAME_FT_API_SERVER_BASE_URL = "ft_api_server_base_url";
        public static final String COLUMN_NAME_SERVICE_ID      = "service_id";
        public static final String COLUMN_NAME_SERVICE_NAME    = "service_name";
        public static final String COLUMN_NAME_SERVICE_LOGO    = "service_logo";
        public static final String COLUMN_NAME_UPDATED_AT      = "updated_at";
        public static final String COLUMN_NAME_USER_ID         = "user_id";
        public static final String COLUMN_NAME_USERNAME        = "username";
        public static final String COLUMN_NAME_LOGOUT_PENDING  = "logout_pending";
        public static final String COLUMN_NAME_LOCKED_OUT      = "locked_out";
    }

    public static final String SERVICE_LOGO_STORAGE_DIR = "service_logos";
    private static final String TAG = Account.class.getSimpleName();

    /**
     * Status has no column; among the constructors only the Parcel one sets it, otherwise it comes
     * from setStatus.
     */
    public enum STATUS {
        ENROLLED,
        UNENROLLED
    }


    /**
     * Stored in the database as a JSON array string, see setAllowedFactorsDbEntry.
     */
    private List<String> allowedFactors = new ArrayList<>();

    @SerializedName(DbEntry.COLUMN_NAME_DEVICE_ID)
    private String deviceId;

    @SerializedName("device_token")
    private String deviceToken;

    /**
     * Stored as epoch milliseconds; toContentValues calls getTime on it and on updatedAt, so both
     * must be non-null there.
     */
    private Date enrolledAt;

    private String ftApiServerBaseUrl;

    @SerializedName(DbEntry.COLUMN_NAME_SERVICE_ID)
    private String serviceId;

    @SerializedName(DbEntry.COLUMN_NAME_SERVICE_NAME)
    private String serviceName;

    private String serviceLogo;

    private Date updatedAt;

    @SerializedName(DbEntry.COLUMN_NAME_USER_ID)
    private String userId;

    @SerializedName("username")
    private String username;

    @SerializedName("totp_seed")
    private String totpSeed;

    private STATUS status;

    @SerializedName(DbEntry.COLUMN_NAME_LOCKED_OUT)
    private boolean lockedOut;

    /**
     * Refreshes a stored account with a current session response. Identity, device token, TOTP
     * seed and lock state come from the old account; factors, logo and the enrolment date come
     * from the response; updatedAt is set to now. status is not copied.
     */
    public Account(Account account, ResponseVerifyTotp currentSessionResponse, String ftApiServerBaseUrl) {
        this.allowedFactors = currentSessionResponse.getAllowedFactors();
        this.deviceId       = account.getDeviceId();
        this.deviceToken    = account.getDeviceToken();
        this.serviceId      = account.getServiceId();
        this.serviceName    = account.getServiceName();
        this.serviceLogo    = currentSessionResponse.getServiceLogo();
        this.totpSeed       = account.getTotpSeed();
        this.updatedAt      = new Date();
        this.userId         = account.getUserId();
        // Reads the field rather than getUsername, so the unmasked name is copied.
        this.username       = account.username;
        this.lockedOut = account.isLockedOut();
        // The Z is a quoted literal, so the text is read in the device's default time zone rather
        // than as UTC.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                Locale.US);
        try {
            // Trims fractional seconds to three digits before parsing, e.g. .123456Z becomes
            // .123Z; on failure the error is logged and enrolledAt stays null.
            this.enrolledAt = dateFormat.parse(currentSessionResponse.getEnrolledAt()
                    .replaceFirst("(\\.\\d{3})\\d+", "$1"));
        } catch (ParseException e) {
            Logger2.INSTANCE.error("Account constructor date malformed: %s", e.toString());
            e.printStackTrace();
        }
        this.ftApiServerBaseUrl = ftApiServerBaseUrl;
    }

    /**
     * Builds an account from one migration record; lockedOut stays false and status stays null.
     */
    public Account(AccountsMigrationResource.MigrationAccount migrationAccount,
                   String ftApiServerBaseUrl) {
        this.allowedFactors = migrationAccount.getAllowedFactors();
        this.deviceId       = migrationAccount.getDeviceId();
        this.deviceToken    = migrationAccount.getDeviceToken();
        this.serviceId      = migrationAccount.getServiceId();
        this.serviceName    = migrationAccount.getServiceName();
        this.serviceLogo    = migrationAccount.getServiceLogo();
        this.totpSeed       = migrationAccount.getTotpSeed();
        this.updatedAt      = new Date();
        this.userId         = migrationAccount.getUserId();
        this.username       = migrationAccount.getUsername();
        // The record gives seconds, scaled here to milliseconds, e.g. 1500 becomes 1500000.
        this.enrolledAt     = new Date(1000L*migrationAccount.getEnrolledAt());
        this.ftApiServerBaseUrl = ftApiServerBaseUrl;
    }

    /**
     * Reads one row of the accounts table; each getColumnIndexOrThrow call throws
     * IllegalArgumentException if its column is missing from the cursor.
     */
    public Account(Cursor cursor) {
        // The column holds the JSON written by setAllowedFactorsDbEntry, read back as an ArrayList
        // of strings.
        this.allowedFactors = (List<String>) GsonProvider.gson.fromJson(
                cursor.getString(cursor.getColumnIndexOrThrow(DbEntry.COLUMN_NAME_ALLOWED_FACTORS)),
                new TypeToken<ArrayList<String>>() {
                }.getType());

        this.deviceId = cursor.getString(
                cursor.getColumnIndexOrThrow(DbEntry.COLUMN_NAME_DEVICE_ID));

        this.enrolledAt = new Date(cursor.getLong(
                cursor.getColumnIndexOrThrow(DbEntry.COLUMN_NAME_ENROLLED_AT)));

        this.ftApiServerBaseUrl = cursor.getString(
                cursor.getColumnIndexOrThrow(DbEntry.COLUMN_NAME_FT_API_SERVER_BASE_URL));

        this.serviceId = cursor.getString(
                cursor.getColumnIndexOrThrow(DbEntry.COLUMN_NAME_SERVICE_ID));

        this.serviceName = cursor.getString(
                cursor.getColumnIndexOrThrow(DbEntry.COLUMN_NAME_SERVICE_NAME));

        this.serviceLogo = cursor.getString(
                cursor.getColumnIndexOrThrow(DbEntry.COLUMN_NAME_SERVICE_LOGO));

        this.updatedAt = new Date(cursor.getLong(
                cursor.getColumnIndexOrThrow(DbEntry.COLUMN_NAME_UPDATED_AT)));

        this.userId = cursor.getString(
                cursor.getColumnIndexOrThrow(DbEntry.COLUMN_NAME_USER_ID));

        this.username = cursor.getString(
                cursor.getColumnIndexOrThrow(DbEntry.COLUMN_NAME_USERNAME));

        KeyHistoryLog.INSTANCE.addAesEvent("Is encrypted account topt null? " +
                TextUtils.isEmpty(cursor.getString(
                        cursor.getColumnIndexOrThrow(DbEntry.COLUMN_NAME_ENCRYPTED_DT_TOTP))));

        // Must run after userId is set above, because the decryption IV is derived from userId.
        setDeviceTokenAndTOTPFromDB(
                cursor.getString(
                        cursor.getColumnIndexOrThrow(DbEntry.COLUMN_NAME_ENCRYPTED_DT_TOTP)));

        // Stored as 1 for locked; any other value reads as false.
        this.lockedOut = cursor.getInt(cursor.getColumnIndex(DbEntry.COLUMN_NAME_LOCKED_OUT)) == 1;
    }

    public Account() {
    }

    /**
     * Decrypts the combined column and fills deviceToken and totpSeed. If decryption fails, it
     * logs the AES history to Crashlytics and returns with both unset. If the JSON is malformed,
     * it logs the error, and deviceToken may be set while totpSeed is not.
     */
    private void setDeviceTokenAndTOTPFromDB(String encDtnTotp) {
        String decDtnTotp;
        try {
            KeyHistoryLog.INSTANCE.addAesEvent("decrypt DtTotp");
            // The IV is the first 16 bytes of the user id in the platform default charset;
            // copyOfRange pads a shorter id with zero bytes, so a 3-byte id gives 3 id bytes and
            // 13 zeros. The encrypt side derives it the same way, and the two must stay in step
            // for stored rows to be read.
            byte[] aesGcmIV = Arrays.copyOfRange(userId.getBytes(), 0, 16);
            decDtnTotp = AesUtils.decrypt(encDtnTotp, SecureStorage.aesSecretKey, aesGcmIV);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(KeyHistoryLog.INSTANCE.getAesHistory());
            Logger2.INSTANCE.error("Could not decrypt DT and TOTP column, %s",e.getMessage());
            return;
        }
        try {
            JSONObject dtnTotpJson = new JSONObject(decDtnTotp);
            deviceToken = dtnTotpJson.getString("device_token");
            totpSeed = dtnTotpJson.getString("totp_seed");
            KeyHistoryLog.INSTANCE.addAesEvent("decrypt DtTotp finished");
        } catch (JSONException e) {
            Logger2.INSTANCE.error("Encrypted Device Token and TOTP JSON malformed: %s", e.toString());
        }
    }

    /**
     * Reverse of setDeviceTokenAndTOTPFromDB: packs token and seed into JSON, encrypts them with
     * the same key and user-id IV, and returns the cipher text. If building the JSON or encrypting
     * fails, it logs and returns null, so the column is written as null.
     */
    private String setEncryptedDtTotpDbEntry() {
        String encrDtTotp = null;

        JSONObject dtTotpJson = new JSONObject();
        try {
            // org.json put with a null value drops the key, so a null token or seed is absent from
            // the JSON, and the read side then logs malformed JSON.
            dtTotpJson.put("device_token", deviceToken);
            dtTotpJson.put("totp_seed", totpSeed);

            KeyHistoryLog.INSTANCE.addAesEvent("encrypt DtTotp");
            byte[] aesGcmIV = Arrays.copyOfRange(userId.getBytes(), 0, 16);
            encrDtTotp = AesUtils.encrypt(dtTotpJson.toString(), SecureStorage.aesSecretKey, aesGcmIV);

        } catch (JSONException e) {
            Logger2.INSTANCE.error("Set encrypted Device Token and TOTP seed JSON malformed: %s",e.toString());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(KeyHistoryLog.INSTANCE.getAesHistory());
            Logger2.INSTANCE.error("Could not encrypt DT and TOTP, %s",e.getMessage());
        }
        return encrDtTotp;
    }

    /**
     * Maps the logo URL to a file in the app-private service_logos directory, named after the last
     * path segment; e.g. a/b/logo.png gives logo.png. Returns null when there is no logo, and does
     * not check that the file exists.
     */
    public File getServiceLogoFile(Context context) {
        if(TextUtils.isEmpty(serviceLogo)) return null;
        String[] serviceLogoUrlTree = serviceLogo.split("/");
        String serviceLogoFileName = serviceLogoUrlTree[serviceLogoUrlTree.length - 1];
        File serviceLogoDir = context.getDir(SERVICE_LOGO_STORAGE_DIR, Context.MODE_PRIVATE);
        return new File(serviceLogoDir, serviceLogoFileName);
    }

    public String getUsername() {
        // Masks all but the last configured number of characters
        int defaultValue = LearnMoreConfig.defaultValue;
        // A value of 0 turns masking off.
        if (defaultValue == 0) return username;
        char[] chars = username.toCharArray();
        // Stars every character except the last defaultValue; e.g. 3 turns alice into **ice. If
        // defaultValue is at least the length, nothing is masked.
        for (int j = 0; j < chars.length - defaultValue; j++) {
            chars[j] = '*';
        }
        return String.valueOf(chars);
    }

    /**
     * Builds the row for insert or update; the Cursor constructor reads the same columns back.
     * status is not stored, and token and seed go only into the encrypted column.
     */
    public ContentValues toContentValues() {

        ContentValues values = new ContentValues();

        values.put(DbEntry.COLUMN_NAME_ALLOWED_FACTORS, setAllowedFactorsDbEntry()              );
        values.put(DbEntry.COLUMN_NAME_DEVICE_ID      , deviceId                                );
        values.put(DbEntry.COLUMN_NAME_ENCRYPTED_DT_TOTP, setEncryptedDtTotpDbEntry()           );
        values.put(DbEntry.COLUMN_NAME_ENROLLED_AT    , enrolledAt.getTime()                    );
        values.put(DbEntry.COLUMN_NAME_FT_API_SERVER_BASE_URL, ftApiServerBaseUrl              );
        values.put(DbEntry.COLUMN_NAME_SERVICE_ID     , serviceId                               );
        values.put(DbEntry.COLUMN_NAME_SERVICE_NAME   , serviceName                             );
        values.put(DbEntry.COLUMN_NAME_SERVICE_LOGO   , serviceLogo                             );
        values.put(DbEntry.COLUMN_NAME_USER_ID        , userId                                  );
        values.put(DbEntry.COLUMN_NAME_USERNAME       , username                                );
        values.put(DbEntry.COLUMN_NAME_UPDATED_AT     , updatedAt.getTime()                     );
        values.put(DbEntry.COLUMN_NAME_LOCKED_OUT     , lockedOut ? 1 : 0                       );

        return values;
    }

    /**
     * Writes the list as a JSON array string.
     */
    private String setAllowedFactorsDbEntry() {
        return GsonProvider.gson.toJson(this.allowedFactors);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor exactly. enrolledAt and updatedAt are not
     * written, so they are null after unparcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(username);
        dest.writeString(serviceId);
        dest.writeString(serviceName);
        dest.writeString(serviceLogo);
        dest.writeString(deviceId);
        dest.writeString(deviceToken);
        dest.writeString(totpSeed);
        dest.writeString(ftApiServerBaseUrl);
        // -1 marks a null status, otherwise the ordinal is written, so reordering STATUS changes
        // what a parcelled value means.
        dest.writeInt(status == null ? -1 : status.ordinal());
        dest.writeStringList(allowedFactors);
        dest.writeInt(lockedOut ? 1 : 0);
    }

    /**
     * Required by Parcelable; rebuilds each account through the Parcel constructor.
     */
    public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {

        @Override
        public Account createFromParcel(Parcel source) {
            return new Account(source);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    /**
     * Reads fields in the same order writeToParcel wrote them.
     */
    public Account(Parcel parcel) {
        this.userId = parcel.readString();
        this.username = parcel.readString();
        this.serviceId = parcel.readString();
        this.serviceName = parcel.readString();
        this.serviceLogo = parcel.readString();
        this.deviceId = parcel.readString();
        this.deviceToken = parcel.readString();
        this.totpSeed = parcel.readString();
        this.ftApiServerBaseUrl = parcel.readString();
        int tmpStatus = parcel.readInt();
        this.status = tmpStatus == -1 ? null : STATUS.values()[tmpStatus];
        // readStringList fills an existing list, so a fresh one is created first.
        this.allowedFactors = new ArrayList<>();
        parcel.readStringList(this.allowedFactors);
        this.lockedOut = parcel.readInt() == 1;
    }

    /* Getters and setters.
     */

    public List<String> getAllowedFactors() {
        // Returns the stored list itself, so changes made by the caller show in this account.
        return allowedFactors;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public Date getEnrolledAt() {
        // Null when the session date could not be parsed, or after unparcelling.
        return enrolledAt;
    }

    public String getFtApiServerBaseUrl() {
        return ftApiServerBaseUrl;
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

    public STATUS getStatus() {
        // Set only by setStatus or the Parcel constructor.
        return status;
    }

    public String getTotpSeed() {
        return totpSeed;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isLockedOut() {
        return lockedOut;
    }

    public void setAllowedFactors(List<String> allowedFactors) {
        this.allowedFactors = allowedFactors;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setEnrolledAt(Date enrolledAt) {
        this.enrolledAt = enrolledAt;
    }

    public void setFtApiServerBaseUrl(String ftApiServerBaseUrl) {
        this.ftApiServerBaseUrl = ftApiServerBaseUrl;
    }

    public void setLockedOut(boolean lockedOut) {
        this.lockedOut = lockedOut;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceLogo(String serviceLogo) {
        this.serviceLogo = serviceLogo;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }

    public void setTotpSeed(String totpSeed) {
        this.totpSeed = totpSeed;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
