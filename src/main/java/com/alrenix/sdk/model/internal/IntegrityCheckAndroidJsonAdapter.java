/*
 * Converts between a JSON object with one required key, tokenPayloadExternal, and
 * IntegrityCheckAndroid. The nested payload object is handled by the adapter Moshi supplies for
 * IntegrityCheckPayload. fromJson ignores other keys and throws if the payload is null or absent,
 * and toJson writes only that key.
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

public final class IntegrityCheckAndroidJsonAdapter extends JsonAdapter<IntegrityCheckAndroid> {

    /**
     * Only this name is matched, so selectName returns 0 for it and -1 for every other key.
     */
    private final JsonReader.Options options = JsonReader.Options.of("tokenPayloadExternal");

    private final JsonAdapter<IntegrityCheckPayload> integrityCheckPayloadAdapter;

    public IntegrityCheckAndroidJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The delegate is fetched once here and reused on every call. The "payload" label names
        // the property in Moshi's errors.
        this.integrityCheckPayloadAdapter = moshi.adapter(
            IntegrityCheckPayload.class,
            EmptySet.INSTANCE,
            "payload"
        );
    }

    @Override
    public IntegrityCheckAndroid fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // This stays null until the key is seen, which lets the check after the loop detect
        // absence.
        IntegrityCheckPayload payload = null;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                case -1: {
                    reader.skipName();
                    reader.skipValue();
                    break;
                }
                case 0: {
                    // The delegate consumes the whole nested object. A repeated key replaces the
                    // earlier payload.
                    payload = this.integrityCheckPayloadAdapter.fromJson(reader);
                    if (payload == null) {
                        throw Util.unexpectedNull(
                            "payload",
                            "tokenPayloadExternal",
                            reader
                        );
                    }
                    break;
                }
            }
        }
        reader.endObject();
        // An absent key is reported after endObject through missingProperty, naming both the
        // property and the JSON key.
        if (payload == null) {
            throw Util.missingProperty(
                "payload", "tokenPayloadExternal", reader
            );
        } else {
            return new IntegrityCheckAndroid(payload);
        }
    }

    @Override
    public void toJson(JsonWriter writer, IntegrityCheckAndroid value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null value throws NullPointerException before anything is written.
        Objects.requireNonNull(
            value,
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        );
        writer.beginObject();
        writer.name("tokenPayloadExternal");
        // The payload is written as a nested object by the delegate adapter.
        this.integrityCheckPayloadAdapter.toJson(writer, value.getPayload());
        writer.endObject();
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(IntegrityCheckAndroid)";
    }
}
