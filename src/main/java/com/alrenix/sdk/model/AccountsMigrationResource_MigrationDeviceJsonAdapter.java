/*
 * Converts MigrationDevice objects to and from JSON objects with keys udid, token and
 * migration_token, all read and written as strings by one shared adapter. fromJson requires all
 * three keys to be present and non-null, and toJson writes them in that order.
 */
package com.alrenix.sdk.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import java.io.IOException;

import kotlin.collections.EmptySet;

public final class AccountsMigrationResource_MigrationDeviceJsonAdapter extends JsonAdapter<AccountsMigrationResource.MigrationDevice> {
    private final JsonReader.Options options;

    private final JsonAdapter<String> stringAdapter;

    public AccountsMigrationResource_MigrationDeviceJsonAdapter(Moshi moshi) {
        super();
        // Indexes 0, 1 and 2 returned by selectName map to the cases in fromJson in this order.
        options = JsonReader.Options.of("udid", "token", "migration_token");
        stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "udid");
    }

    @Override
    public AccountsMigrationResource.MigrationDevice fromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        String udid = null;
        String token = null;
        String migrationToken = null;
        while (reader.hasNext()) {
            // Each case uses continue to go straight to the next key; only unmatched names (index
            // -1) fall through to the skip below.
            switch (reader.selectName(options)) {
                case 0:
                    udid = this.stringAdapter.fromJson(reader);
                    if (udid == null)
                        throw Util.unexpectedNull("udid", "udid", reader);
                    continue;
                case 1:
                    token = this.stringAdapter.fromJson(reader);
                    if (token == null)
                        throw Util.unexpectedNull("token", "token", reader);
                    continue;
                case 2:
                    migrationToken = this.stringAdapter.fromJson(reader);
                    if (migrationToken == null)
                        throw Util.unexpectedNull("migrationToken", "migration_token", reader);
                    continue;
            }
            // Skips the unknown key and its value so extra fields in the payload are ignored.
            reader.skipName();
            reader.skipValue();
        }
        reader.endObject();
        // Checks run after the whole object is consumed, so an absent key is reported as missing,
        // separately from the explicit-null error raised while reading.
        if (udid == null)
            throw Util.missingProperty("udid", "udid", reader);
        if (token == null)
            throw Util.missingProperty("token", "token", reader);
        if (migrationToken == null)
            throw Util.missingProperty("migrationToken", "migration_token", reader);
        return new AccountsMigrationResource.MigrationDevice(udid, token, migrationToken);
    }

    @Override
    public void toJson(JsonWriter writer, AccountsMigrationResource.MigrationDevice value_) throws IOException {
        if (value_ == null)
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("udid");
        this.stringAdapter.toJson(writer, value_.getUdid());
        writer.name("token");
        this.stringAdapter.toJson(writer, value_.getToken());
        writer.name("migration_token");
        this.stringAdapter.toJson(writer, value_.getMigrationToken());
        writer.endObject();
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(AccountsMigrationResource.MigrationDevice)";
    }
}
