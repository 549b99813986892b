/*
 * Converts MultiEnrollDevice to and from a JSON object with two required strings, token and udid,
 * and an optional migration_token. The JSON names differ from the property names (token maps to
 * deviceToken, udid to deviceUDID, migration_token to migrationToken), and fromJson reports errors
 * using both. Required members go through stringAdapter with a null check; migration_token goes
 * through nullableStringAdapter without one.
 */
package com.alrenix.sdk.model.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.Objects;

import kotlin.collections.EmptySet;

public final class MultiEnrollDeviceJsonAdapter
        extends JsonAdapter<MultiEnrollDevice> {
    private final JsonReader.Options options;

    private final JsonAdapter<String> stringAdapter;

    private final JsonAdapter<String> nullableStringAdapter;

    public MultiEnrollDeviceJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");

        // Indices 0, 1 and 2 match the case labels in fromJson, with migration_token at index 2.
        this.options = JsonReader.Options.of("token",
                "udid",
                "migration_token");

        this.stringAdapter = moshi.adapter(String.class,
                EmptySet.INSTANCE, "deviceToken");

        // Same type and qualifiers as stringAdapter. The distinction lies only in how fromJson
        // treats a null result.
        this.nullableStringAdapter = moshi.adapter(String.class,
                EmptySet.INSTANCE, "migrationToken");

    }

    /**
     * Example: {"token":"t","udid":"u"} returns a device with a null migration token.
     * {"token":"t","migration_token":"m"} throws a missing-property error for deviceUDID (JSON
     * name udid).
     */
    @Override
    public MultiEnrollDevice fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();

        String deviceToken = null;

        String deviceUDID = null;

        String migrationToken = null;

        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    deviceToken = this.stringAdapter.fromJson(reader);
                    if (deviceToken == null) {
                        throw Util.unexpectedNull(
                                "deviceToken", "token", reader);
                    }
                    break;
                case 1:
                    deviceUDID = this.stringAdapter.fromJson(reader);
                    if (deviceUDID == null) {
                        throw Util.unexpectedNull(
                                "deviceUDID", "udid", reader);
                    }
                    break;
                case 2:
                    // A JSON null or an absent migration_token leaves migrationToken null, and
                    // either is accepted.
                    migrationToken
                            = this.nullableStringAdapter.fromJson(reader);
                    break;
            }
        }

        reader.endObject();
        // Only token and udid are checked, token first, so an object missing both reports token.
        if (deviceToken == null) {
            throw Util.missingProperty("deviceToken",
                    "token", reader);
        } else {
            if (deviceUDID == null) {
                throw Util.missingProperty("deviceUDID",
                        "udid", reader);
            } else {
                return new MultiEnrollDevice(deviceToken, deviceUDID,
                        migrationToken);
            }
        }
    }

    @Override
    public void toJson(JsonWriter writer,
                       MultiEnrollDevice value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("token");
        this.stringAdapter.toJson(writer, value.getDeviceToken());
        writer.name("udid");
        this.stringAdapter.toJson(writer, value.getDeviceUDID());
        // A null migration token is written as JSON null under migration_token, or the key is
        // dropped when the writer does not serialize nulls.
        writer.name("migration_token");
        this.nullableStringAdapter.toJson(writer, value.getMigrationToken());
        writer.endObject();
    }


    @Override
    public String toString() {
        return "GeneratedJsonAdapter(MultiEnrollDevice)";
    }
}
