/*
 * Converts IntegrityNonceResponse to and from a JSON object whose single required member is the
 * string nonce. fromJson skips any other key, rejects a null or absent nonce and builds the
 * response; toJson writes back just the nonce member.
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

public final class IntegrityNonceResponseJsonAdapter
        extends JsonAdapter<IntegrityNonceResponse> {
    private final JsonReader.Options options;

    private final JsonAdapter<String> stringAdapter;

    public IntegrityNonceResponseJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");

        // With one name, selectName yields 0 for nonce and -1 for anything else.
        this.options = JsonReader.Options.of("nonce");

        this.stringAdapter = moshi.adapter(String.class,
                EmptySet.INSTANCE, "nonce");

    }

    /**
     * Example: {"nonce":"abc","ttl":5} skips ttl and returns a response holding "abc", while {}
     * throws a missing-property error after endObject.
     */
    @Override
    public IntegrityNonceResponse fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();

        String nonce = null;

        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    nonce = this.stringAdapter.fromJson(reader);
                    // A JSON null is reported here as unexpectedNull, separately from the
                    // missing-key error after the loop.
                    if (nonce == null) {
                        throw Util.unexpectedNull(
                                "nonce", "nonce", reader);
                    }
                    break;
            }
        }

        reader.endObject();
        if (nonce == null) {
            throw Util.missingProperty("nonce", "nonce", reader);
        } else {
            return new IntegrityNonceResponse(nonce);
        }

    }

    @Override
    public void toJson(JsonWriter writer,
                       IntegrityNonceResponse value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Null responses are refused; wrapping the adapter in nullSafe is how JSON null gets
        // written instead.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("nonce");
        this.stringAdapter.toJson(writer, value.getNonce());
        writer.endObject();
    }


    @Override
    public String toString() {
        return "GeneratedJsonAdapter(IntegrityNonceResponse)";
    }
}
