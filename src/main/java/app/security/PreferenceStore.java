/*
 * Writes strings and true flags into the private "prefs_app" SharedPreferences file, with one
 * asynchronous apply per call.
 */
package app.security;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore{

    public final SharedPreferences sharedPreferences;

    public PreferenceStore(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app's user id.
        sharedPreferences = context.getSharedPreferences("prefs_app", Context.MODE_PRIVATE);
        com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
        gsonBuilder.serializeNulls();
        gsonBuilder.create();
    }

    public final void putString(String key, String value) {
        SharedPreferences preferences = this.sharedPreferences;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // apply updates the in-memory map at once and writes to disk in the background. A
        // following read in this process therefore sees the value even before the write finishes.
        editor.apply();
    }

    public final void putFlag(String key) {
        SharedPreferences preferences = this.sharedPreferences;
        SharedPreferences.Editor editor = preferences.edit();
        // A flag is only ever set to true here; no method in this class clears it.
        editor.putBoolean(key, true);
        editor.apply();
    }

}
