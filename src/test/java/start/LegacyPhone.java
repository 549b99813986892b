package start;

import accountdb.AccountDatabase;
import android.preference.PreferenceManager;
import app.core.SecureStorage;
import app.security.KeyStoreHelper;
import com.alrenix.mobileapp.model.Account;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.Arrays;
import java.util.Date;

/**
 * A phone that the app's older version left behind (jobs J02, J08): two accounts enrolled at the
 * backend stand-in, stored as that version stored them (its AES key in the keystore, each row
 * written with Account.toContentValues into the old accounts database, the device's udid and
 * plain token in the default preferences), before the Application starts.
 */
public class LegacyPhone extends Phone {

  public static final String[] USERS = {"legacy-ann", "legacy-bob"};

  @Override
  protected void before() throws Exception {
    SecureStorage.aesSecretKey = KeyStoreHelper.SecretKeyHelper.createAesKey();
    String udid = null;
    String udidToken = null;
    for (String user : USERS) {
      JsonObject enrolled = JsonParser.parseString(backend.admin("POST", "legacy_account",
          "{\"user_id\":\"" + user + "\"" + (udid == null ? "" : ",\"device_udid\":\"" + udid + "\"") + "}"))
          .getAsJsonObject();
      udid = enrolled.get("deviceUdid").getAsString();
      udidToken = enrolled.get("udidToken").getAsString();
      Account account = new Account();
      account.setUserId(user);
      account.setUsername(user);
      account.setDeviceId(enrolled.get("deviceId").getAsString());
      account.setDeviceToken(enrolled.get("deviceToken").getAsString());
      account.setTotpSeed(enrolled.get("totpSeed").getAsString());
      account.setServiceId(enrolled.get("serviceId").getAsString());
      account.setServiceName(enrolled.get("serviceName").getAsString());
      account.setFtApiServerBaseUrl(backend.baseUrl());
      account.setAllowedFactors(Arrays.asList("approve", "mobile_totp", "qr_code"));
      account.setEnrolledAt(new Date());
      account.setUpdatedAt(new Date());
      AccountDatabase.getInstance(this).getWritableDatabase().insert("accounts", null, account.toContentValues());
    }
    PreferenceManager.getDefaultSharedPreferences(this).edit()
        .putString("device_udid", udid).putString("device_token", udidToken).commit();
  }
}
