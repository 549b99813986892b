package com.alrenix.mobileapp;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.KeyguardManager;
import app.security.KeyHistoryLog;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import start.DeviceRunner;
import start.Phone;
import start.LegacyPhone;

/**
 * Job J08: on a phone that the older version left with accounts and no RSA key, the home screen
 * makes the key and publishes it to each account's backend through the legacy client (which
 * carries the app's SDK id and key).
 */
@RunWith(DeviceRunner.class)
@Config(application = LegacyPhone.class)
public class LegacyKeyPublishTest {

  @After
  public void stopBackend() {
    Phone.backend.stop();
  }

  @Test
  public void j08_theLegacyKeyIsMadeAndPublishedForEachAccount() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Shadows.shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
    Robolectric.buildActivity(HomeActivity.class).create();
    JsonObject accounts = null;
    for (int i = 0; i < 200 && (accounts == null || !published(accounts)); i++) {
      Thread.sleep(50);
      accounts = JsonParser.parseString(Phone.backend.admin("GET", "state", null)).getAsJsonObject()
          .getAsJsonObject("accounts");
    }
    assertTrue(accounts.toString(), published(accounts));
    assertTrue(KeyHistoryLog.INSTANCE.getRsaHistory().contains("created keyPair with keystore"));
  }

  static boolean published(JsonObject accounts) {
    for (String user : LegacyPhone.USERS) {
      JsonElement key = accounts.getAsJsonObject(user).get("publicKey");
      if (key == null || key.isJsonNull() || !key.getAsString().contains("BEGIN PUBLIC KEY")) {
        return false;
      }
    }
    return true;
  }
}
