/*
 * Converts MigrationInfoResponse to and from a JSON object with two required string keys,
 * device_udid and migration_token, both read and written by one shared string adapter. Unknown
 * keys are skipped and a JSON null for either key is rejected while reading. The instance is built
 * only once both values are found after the object is closed.
 */
package com.alrenix.sdk.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import kotlin.collections.EmptySet;

public final class MigrationInfoResponseJsonAdapter extends JsonAdapter<MigrationInfoResponse> {
    private final JsonReader.Options options;
    private final JsonAdapter<String> stringAdapter;

    public MigrationInfoResponseJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = JsonReader.Options.of("device_udid", "migration_token");
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "udid");
    }

    @Override
    public MigrationInfoResponse fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String udid = null;
        String token = null;
        while (reader.hasNext()) {
            int selectName = reader.selectName(this.options);
            if (selectName == -1) {
                reader.skipName();
                reader.skipValue();
            } else if (selectName != 0) {
                if (selectName == 1) {
                    token = this.stringAdapter.fromJson(reader);
                    if (token == null) {
                        throw Util.unexpectedNull(
                                "token",
                                "migration_token",
                                reader);
                    }
                }
            } else {
                udid = this.stringAdapter.fromJson(reader);
                if (udid == null) {
                    throw Util.unexpectedNull(
                            "udid",
                            "device_udid",
                            reader);
                }
            }
        }
        reader.endObject();
        // When both keys are missing, the udid is reported because it is checked first. The token
        // check is folded into the return condition, so a null token falls through to the final
        // throw.
        if (udid == null) {
            throw Util.missingProperty("udid", "device_udid", reader);
        }
        if (token != null) {
            return new MigrationInfoResponse(udid, token);
        }
        throw Util.missingProperty("token", "migration_token", reader);
    }

    @Override
    public void toJson(JsonWriter writer, MigrationInfoResponse value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Null input is refused; wrap with nullSafe() to write JSON null instead.
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("device_udid");
        this.stringAdapter.toJson(writer, value.getUdid());
        writer.name("migration_token");
        this.stringAdapter.toJson(writer, value.getToken());
        writer.endObject();
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(MigrationInfoResponse)";
    }
}
