/*
 * Static helpers over the default SharedPreferences, plus storage of string lists as JSON text
 * through the shared Gson in SecureStorage. Reads fall back to empty values instead of null: a
 * missing string is "", and a missing or unreadable list is a new empty list. Writes use apply, so
 * they return before the data reaches disk.
 */
package app.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.lang.reflect.Type;
import java.util.LinkedList;

import app.core.SecureStorage;
import errorreporting.Logger2;

public final class PreferenceUtils {

    public static final int DEFAULT_FLAG = 0;

    public static boolean containsKey(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).contains(key);
    }

    public static LinkedList<String> getStringList(Context context, String key) {
        LinkedList<String> list = null;
        // A missing key gives "" here, which Gson parses to null, so the empty-list fallback below
        // covers that case.
        String property = getString(context, key);
        try {
            Type type = new com.google.gson.reflect.TypeToken<LinkedList<String>>() {
            }.getType();
            list = SecureStorage.gson.fromJson(property, type);
            if (list != null)
                return list;
        } catch (Exception e) {
            // Parse failures are reported and also end in the empty list, so callers cannot tell a
            // missing list from a corrupted one.
            Logger2.report(e);
        }
        return new LinkedList<>();
    }

    public static void putStringList(Context context, String key, LinkedList<String> value) {
        // The lock only serializes concurrent putStringList calls; reads and other writers of the
        // same key do not take it.
        synchronized (PreferenceUtils.class) {
            try {
                String json = SecureStorage.gson.toJson(value);
                putString2(context, key, json);
            } catch (Exception e) {
                Logger2.report(e);
            }
        }
    }

    public static boolean getBoolean2(Context context, String key) {
        // A missing key reads as false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void putString2(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return getStringOrEmpty(preferences, key);
    }

    public static String getStringOrEmpty(SharedPreferences preferences, String key) {
        // A missing key gives the empty default, so callers never get null for an absent key.
        String value = preferences.getString(key, "");
        return value.isEmpty() ? "" : value;
    }

    /**
     * Removal is applied asynchronously, like the writes above.
     */
    public static void removeKey(SharedPreferences preferences, String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    public PreferenceUtils() {
    }
}
