/*
 * Converts ApiMessage objects to and from JSON objects with keys code, level, type and message.
 * fromJson reads an int code, a Level enum and two strings in any order, rejects explicit nulls
 * while reading and absent keys afterwards, and builds the object only when all four are present.
 * toJson writes the four keys in fixed order.
 */
package com.alrenix.sdk.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import java.io.IOException;

import kotlin.collections.EmptySet;

public final class ApiMessageJsonAdapter extends JsonAdapter<ApiMessage> {
    private final JsonReader.Options options;

    private final JsonAdapter<Integer> intAdapter;

    private final JsonAdapter<ApiMessage.Level> levelAdapter;

    private final JsonAdapter<String> stringAdapter;

    public ApiMessageJsonAdapter(Moshi moshi) {
        super();
        // Order sets the selectName indexes: 0 code, 1 level, 2 type, 3 message.
        options = JsonReader.Options.of("code", "level", "type", "message");
        intAdapter = moshi.adapter(Integer.TYPE, EmptySet.INSTANCE, "code");
        // Level values are delegated to whatever adapter Moshi supplies for ApiMessage.Level.
        levelAdapter = moshi.adapter(ApiMessage.Level.class, EmptySet.INSTANCE, "level");
        stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "type");
    }

    @Override
    public ApiMessage fromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        // Boxed so that null can mean "key not seen yet"; a primitive int would default to 0 and
        // hide a missing code.
        Integer code = null;
        ApiMessage.Level level = null;
        String type = null;
        String message = null;
        while (reader.hasNext()) {
            switch (reader.selectName(options)) {
                case 0:
                    code = this.intAdapter.fromJson(reader);
                    if (code == null)
                        throw Util.unexpectedNull("code", "code", reader);
                    continue;
                case 1:
                    level = this.levelAdapter.fromJson(reader);
                    if (level == null)
                        throw Util.unexpectedNull("level", "level", reader);
                    continue;
                case 2:
                    type = this.stringAdapter.fromJson(reader);
                    if (type == null)
                        throw Util.unexpectedNull("type", "type", reader);
                    continue;
                case 3:
                    message = this.stringAdapter.fromJson(reader);
                    if (message == null)
                        throw Util.unexpectedNull("message", "message", reader);
                    continue;
            }
            // Reached only for names outside options; skips both the name and its value.
            reader.skipName();
            reader.skipValue();
        }
        reader.endObject();
        if (code == null)
            throw Util.missingProperty("code", "code", reader);
        // Unboxed only after the missing check above, so intValue cannot hit null.
        int code_ = code.intValue();
        if (level == null)
            throw Util.missingProperty("level", "level", reader);
        if (type == null)
            throw Util.missingProperty("type", "type", reader);
        if (message == null)
            throw Util.missingProperty("message", "message", reader);
        return new ApiMessage(code_, level, type, message);
    }

    @Override
    public void toJson(JsonWriter writer, ApiMessage value_) throws IOException {
        if (value_ == null)
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("code");
        this.intAdapter.toJson(writer, Integer.valueOf(value_.getCode()));
        writer.name("level");
        this.levelAdapter.toJson(writer, value_.getLevel());
        writer.name("type");
        this.stringAdapter.toJson(writer, value_.getType());
        writer.name("message");
        this.stringAdapter.toJson(writer, value_.getMessage());
        writer.endObject();
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(ApiMessage)";
    }
}
