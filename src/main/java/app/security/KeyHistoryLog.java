/*
 * Records AES and RSA key events in two in-memory lists of at most 50 entries each. The log
 * methods also save the whole list to preferences, while the add methods only change memory.
 * Entries read as time:<epoch millis>, event##, and the get methods join them with a comma and
 * line break.
 */
package app.security;

import android.content.Context;

import kotlin.collections.CollectionsKt;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public final class KeyHistoryLog {
  public static final KeyHistoryLog INSTANCE = new KeyHistoryLog();
  public static volatile LinkedList<String> aesHistory = new LinkedList<>();
  public static volatile LinkedList<String> rsaHistory = new LinkedList<>();

  public final synchronized void logAesEvent(String event, Context context) {
    addAesEvent(event);
    PreferenceUtils.putStringList(context, "aes_key_history", aesHistory);
  }

  public final synchronized void addAesEvent(String event) {
    aesHistory.add("time:" + new Date().getTime() + ", " + event + "##");
    // When the 51st entry arrives, pop drops the oldest from the head, keeping the newest 50.
    if (aesHistory.size() > 50) {
      aesHistory.pop();
    }
  }

  public final synchronized void logRsaEvent(String event, Context context) {
    addRsaEvent(event);
    PreferenceUtils.putStringList(context, "rsa_key_history", rsaHistory);
  }

  public final synchronized void addRsaEvent(String event) {
    rsaHistory.add("time:" + new Date().getTime() + ", " + event + "##");
    if (rsaHistory.size() > 50) {
      rsaHistory.pop();
    }
  }

  public final synchronized String getAesHistory() {
    List<String> list =
      CollectionsKt.toList(aesHistory);
    // A limit of -1 means no truncation, so the ... marker is never added.
    return CollectionsKt.joinToString(list, ",\n", "", "", -1, "...", null);
  }

  public final synchronized String getRsaHistory() {
    List<String> list =
      CollectionsKt.toList(rsaHistory);
    return CollectionsKt.joinToString(list, ",\n", "", "", -1, "...", null);
  }
}
