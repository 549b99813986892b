/*
 * Converts IntegrityCheckResponse to and from a JSON object with one required member, android,
 * whose contents are handled by a nested IntegrityCheckAndroid adapter from Moshi. Reading skips
 * every other key and fails if android is absent or null; writing emits only that one member.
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

public final class IntegrityCheckResponseJsonAdapter
        extends JsonAdapter<IntegrityCheckResponse> {
    private final JsonReader.Options options;

    private final JsonAdapter<IntegrityCheckAndroid>
                                             integrityCheckAndroidAdapter;

    public IntegrityCheckResponseJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");

        // With a single-entry table, selectName returns 0 for android and -1 for every other key.
        this.options = JsonReader.Options.of("android");

        // Resolved once and reused by both fromJson and toJson for the nested android object.
        this.integrityCheckAndroidAdapter =
                moshi.adapter(IntegrityCheckAndroid.class,
                        EmptySet.INSTANCE,
                        "android");

    }

    @Override
    public IntegrityCheckResponse fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();

        IntegrityCheckAndroid android = null;

        // If android appears more than once, the last occurrence wins, since each match overwrites
        // the local.
        while(reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    android =
                            this.integrityCheckAndroidAdapter.fromJson(reader);
                    // A JSON null under android fails here. An object without the key fails later,
                    // after endObject, with missingProperty.
                    if (android == null) {
                        throw Util.unexpectedNull(
                                "android", "android", reader);
                    }
                    break;
            }
        }

        reader.endObject();
        if (android == null) {
            throw Util.missingProperty("android",
                    "android", reader);
        } else {
            return new IntegrityCheckResponse(android);
        }

    }

    @Override
    public void toJson(JsonWriter writer,
                       IntegrityCheckResponse value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        // The output carries only android; any other keys skipped while reading are not restored.
        writer.beginObject();
        writer.name("android");
        this.integrityCheckAndroidAdapter.toJson(writer, value.getAndroid());
        writer.endObject();
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(IntegrityCheckResponse)";
    }
}
