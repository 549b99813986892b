/*
 * Converts ApproveInfoBody key-value pairs to and from a JSON object with string keys key and
 * value, both of which must be present and non-null when reading. toJson writes key first, then
 * value.
 */
package com.alrenix.sdk.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import java.io.IOException;

import kotlin.collections.EmptySet;

public final class ApproveInfoBodyJsonAdapter extends JsonAdapter<ApproveInfoBody> {
    private final JsonReader.Options options;

    private final JsonAdapter<String> stringAdapter;

    public ApproveInfoBodyJsonAdapter(Moshi moshi) {
        super();
        options = JsonReader.Options.of("key", "value");
        // One string adapter serves both fields; the field name passed is only the lookup label.
        stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "key");
    }

    @Override
    public ApproveInfoBody fromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        String key = null;
        String value_ = null;
        while (reader.hasNext()) {
            switch (reader.selectName(options)) {
                case 0:
                    key = this.stringAdapter.fromJson(reader);
                    if (key == null)
                        throw Util.unexpectedNull("key", "key", reader);
                    continue;
                case 1:
                    value_ = this.stringAdapter.fromJson(reader);
                    if (value_ == null)
                        throw Util.unexpectedNull("value__", "value", reader);
                    continue;
            }
            // Unknown names are skipped with their values, so only key and value are ever stored.
            reader.skipName();
            reader.skipValue();
        }
        reader.endObject();
        if (key == null)
            throw Util.missingProperty("key", "key", reader);
        if (value_ == null)
            throw Util.missingProperty("value__", "value", reader);
        return new ApproveInfoBody(key, value_);
    }

    @Override
    public void toJson(JsonWriter writer, ApproveInfoBody value_) throws IOException {
        if (value_ == null)
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("key");
        this.stringAdapter.toJson(writer, value_.getKey());
        writer.name("value");
        this.stringAdapter.toJson(writer, value_.getValue());
        writer.endObject();
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(ApproveInfoBody)";
    }
}
