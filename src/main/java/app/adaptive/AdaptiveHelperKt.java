/*
 * Holds the Gson instance shared with ScheduleUploadJob and reads back the newest stored
 * collection from the adaptive database.
 */
package app.adaptive;

import app.adaptive.collection.AdaptiveCollectionEntity;

import com.alrenix.sdk.adaptive.db.AdaptiveDB;
import com.alrenix.sdk.adaptive.model.AdaptiveCollection;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import data.DatabaseHolder;

import runtime.Checks;

public final class AdaptiveHelperKt {

    public static final AdaptiveHelperKt INSTANCE = null;
    public static final Gson gson;

    public static final AdaptiveCollection loadCollection() {
        AdaptiveDB adaptiveDB = DatabaseHolder.adaptiveDb;
        if (adaptiveDB == null) {
            // If throwUninitialized returns, throw null still ends the branch with a
            // NullPointerException, so db is never used uninitialized.
            Checks.throwUninitialized("db");
            throw null;
        }
        AdaptiveCollectionEntity latest = adaptiveDB.analyticsDao().getLatest();
        if (latest != null) {
            return gson.fromJson(latest.json, AdaptiveCollection.class);
        }
        return null;
    }

    static {
        GsonBuilder builder = new GsonBuilder();
        // Null fields are written as JSON null instead of being dropped.
        builder.serializeNulls();
        gson = builder.create();
    }
}
