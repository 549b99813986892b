/*
 * Converts IntegrityCheckRequest to and from a JSON object whose four members, nonce, platform,
 * payload and package_name, are all required strings. A single string adapter from Moshi reads and
 * writes every member, and fromJson adds the null and presence checks that make each one
 * mandatory. Keys are matched through a fixed name table and unknown ones are skipped. The object
 * is built only once all four values are known.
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

public final class IntegrityCheckRequestJsonAdapter
        extends JsonAdapter<IntegrityCheckRequest> {
    private final JsonReader.Options options;

    private final JsonAdapter<String> stringAdapter;

    public IntegrityCheckRequestJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");

        // This order fixes the case numbers 0 to 3 in fromJson. package_name is the only name that
        // differs from its property, packageName.
        this.options = JsonReader.Options.of("nonce",
                "platform",
                "payload",
                "package_name");

        // The adapter is requested for the nonce property but is reused for platform, payload and
        // package_name as well.
        this.stringAdapter = moshi.adapter(String.class,
                EmptySet.INSTANCE, "nonce");

    }

    /**
     * Example: {"nonce":"a","platform":"android","payload":"p"} reads three values and then fails
     * after endObject with a missing-property error for packageName (JSON name package_name). By
     * contrast, {"nonce":null} fails at once with unexpectedNull, before the presence checks are
     * reached.
     */
    @Override
    public IntegrityCheckRequest fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();

        String nonce = null;

        String platform = null;

        String payload = null;

        String packageName = null;

        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // Any unmatched key and its value are discarded, so the object may carry fields
                // this class does not model.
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
                    platform = this.stringAdapter.fromJson(reader);
                    if (platform == null) {
                        throw Util.unexpectedNull(
                                "platform", "platform", reader);
                    }
                    break;
                case 2:
                    payload = this.stringAdapter.fromJson(reader);
                    if (payload == null) {
                        throw Util.unexpectedNull(
                                "payload", "payload", reader);
                    }
                    break;
                case 3:
                    packageName = this.stringAdapter.fromJson(reader);
                    if (packageName == null) {
                        throw Util.unexpectedNull(
                                "packageName", "package_name", reader);
                    }
                    break;
            }
        }

        reader.endObject();
        // The checks run in declaration order, so only the first absent member is reported even
        // when several are missing.
        if (nonce == null) {
            throw Util.missingProperty("nonce", "nonce", reader);
        } else {
            if (platform == null) {
                throw Util.missingProperty("platform",
                        "platform", reader);
            } else {
                if (payload == null) {
                    throw Util.missingProperty("payload",
                            "payload", reader);
                } else {
                    if (packageName == null) {
                        throw Util.missingProperty("packageName",
                                "package_name", reader);
                    } else {
                        return new IntegrityCheckRequest(nonce, platform,
                                payload, packageName);
                    }
                }
            }
        }

    }

    @Override
    public void toJson(JsonWriter writer,
                       IntegrityCheckRequest value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Rejecting null here means every getter call below runs on a real object. Callers who
        // need JSON null must wrap the adapter with nullSafe.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("nonce");
        this.stringAdapter.toJson(writer, value.getNonce());
        writer.name("platform");
        this.stringAdapter.toJson(writer, value.getPlatform());
        writer.name("payload");
        this.stringAdapter.toJson(writer, value.getPayload());
        // The snake_case name matches what fromJson accepts, so written output reads back through
        // fromJson.
        writer.name("package_name");
        this.stringAdapter.toJson(writer, value.getPackageName());
        writer.endObject();
    }


    @Override
    public String toString() {
        return "GeneratedJsonAdapter(IntegrityCheckRequest)";
    }
}
