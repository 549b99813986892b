/*
 * Stores notification ids as space-separated hashes in a SharedPreferences file opened with mode
 * 0, which is private to the app. getHashedIds reads the HASHED_IDS entry, while saveUnseenIds
 * hashes each id and writes UNSEEN_HASHED_IDS.
 */
package app.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import app.security.LocaleHelper;

import runtime.Checks;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;

public final class NotificationStatusPrefs {

    public final SharedPreferences prefs;

    public NotificationStatusPrefs(final Context context) {
        super();
        this.prefs = context.getSharedPreferences("NOTIFICATION_STATUS_PREFS", 0);
    }

    public final List<String> getHashedIds() {
        String hashedIds = this.prefs.getString("HASHED_IDS", "");
        // Splitting an absent or empty value yields a one-element list holding an empty string,
        // not an empty list.
        return StringsKt.split(hashedIds != null ? hashedIds : "", new String[] { " " }, false, 0);
    }

    public final void saveUnseenIds(final List<String> list) throws NoSuchAlgorithmException {
        Checks.checkParameterNotNull(list, "sessions");

        final ArrayList list1 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));

        for (String s : list) {
            final String hashBytes = LocaleHelper.sha256Hex(s);
            list1.add(hashBytes);
        }

        SharedPreferences sharedPreferences = this.prefs;
        Checks.checkExpressionNotNull(sharedPreferences, "sharedPreferences");
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Joined with single spaces and a limit of -1, so nothing is truncated; an empty list
        // stores an empty string, and apply writes asynchronously.
        String joined = CollectionsKt.joinToString(list1, " ", "", "", -1, "...", null);
        edit.putString("UNSEEN_HASHED_IDS", joined);
        edit.apply();
    }
}
