/*
 * Converts IntegrityCheckRequestDetails to and from a JSON object with three required string
 * members: nonce, requestPackageName and timestampMillis. One string adapter from Moshi serves all
 * three, and fromJson does its own null and presence checks before constructing the object. toJson
 * writes the same three names back in a fixed order.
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

public final class IntegrityCheckRequestDetailsJsonAdapter
        extends JsonAdapter<IntegrityCheckRequestDetails> {
    private final JsonReader.Options options;

    private final JsonAdapter<String> stringAdapter;

    public IntegrityCheckRequestDetailsJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");

        // Indices 0, 1 and 2 here are the case labels in fromJson. Two JSON names differ from
        // their properties: requestPackageName maps to packageName and timestampMillis maps to
        // timestamp.
        this.options = JsonReader.Options.of("nonce",
                "requestPackageName",
                "timestampMillis");

        // Shared by all three members. The null checks in fromJson, not the adapter, are what make
        // the members required.
        this.stringAdapter = moshi.adapter(String.class,
                EmptySet.INSTANCE, "nonce");

    }

    /**
     * Unknown keys are skipped and a repeated key keeps its last value. After the object closes,
     * the first absent member is reported, in the order nonce, packageName, timestamp.
     */
    @Override
    public IntegrityCheckRequestDetails fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();

        String nonce = null;

        String packageName = null;

        String timestamp = null;

        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    nonce = this.stringAdapter.fromJson(reader);
                    if (nonce == null) {
                        throw Util.unexpectedNull(
                                "nonce", "nonce", reader);
                    }
                    break;
                case 1:
                    packageName = this.stringAdapter.fromJson(reader);
                    if (packageName == null) {
                        // Error messages pair the property name with the JSON name, so a JSON null
                        // under requestPackageName is reported as packageName.
                        throw Util.unexpectedNull(
                                "packageName", "requestPackageName", reader);
                    }
                    break;
                case 2:
                    // timestampMillis is read through the string adapter, so the value is kept as
                    // a String and never converted to a number.
                    timestamp = this.stringAdapter.fromJson(reader);
                    if (timestamp == null) {
                        throw Util.unexpectedNull(
                                "timestamp", "timestampMillis", reader);
                    }
                    break;
            }
        }

        reader.endObject();
        if (nonce == null) {
            throw Util.missingProperty("nonce", "nonce", reader);
        } else {
            if (packageName == null) {
                throw Util.missingProperty("packageName",
                        "requestPackageName", reader);
            } else {
                if (timestamp == null) {
                    throw Util.missingProperty("timestamp",
                            "timestampMillis", reader);
                } else {
                    return new IntegrityCheckRequestDetails(nonce,
                            packageName, timestamp);
                }
            }
        }

    }

    @Override
    public void toJson(JsonWriter writer,
                       IntegrityCheckRequestDetails value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("nonce");
        this.stringAdapter.toJson(writer, value.getNonce());
        // requestPackageName and timestampMillis are written from the packageName and timestamp
        // getters, so the output reads back through fromJson unchanged.
        writer.name("requestPackageName");
        this.stringAdapter.toJson(writer, value.getPackageName());
        writer.name("timestampMillis");
        this.stringAdapter.toJson(writer, value.getTimestamp());
        writer.endObject();
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(IntegrityCheckRequestDetails)";
    }
}
