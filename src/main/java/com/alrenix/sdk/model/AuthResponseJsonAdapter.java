/*
 * Converts AuthResponse objects to and from JSON objects with five string keys: session_id,
 * qrcode_url, result, status and status_msg. fromJson reads them in any order through one string
 * adapter, throws for any key given as null while reading, and after the object ends throws for
 * any key that never appeared. toJson writes the five keys in that fixed order.
 */
package com.alrenix.sdk.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import java.io.IOException;

import kotlin.collections.EmptySet;

public final class AuthResponseJsonAdapter extends JsonAdapter<AuthResponse> {
    private final JsonReader.Options options;

    private final JsonAdapter<String> stringAdapter;

    public AuthResponseJsonAdapter(Moshi moshi) {
        super();
        // selectName indexes follow this order, 0 session_id through 4 status_msg, matching the
        // cases in fromJson.
        options = JsonReader.Options.of("session_id", "qrcode_url", "result", "status", "status_msg");
        // All five fields share this single adapter; sessionId is only the label for the lookup.
        stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "sessionId");
    }

    @Override
    public AuthResponse fromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        // Each local stays null until its key is read, which is how absence is detected after the
        // loop.
        String sessionId = null;
        String qrCodeUrl = null;
        String result = null;
        String status = null;
        String statusMsg = null;
        while (reader.hasNext()) {
            // A duplicate key simply overwrites the earlier value; the last occurrence wins.
            switch (reader.selectName(options)) {
                case 0:
                    sessionId = this.stringAdapter.fromJson(reader);
                    if (sessionId == null)
                        throw Util.unexpectedNull("sessionId", "session_id", reader);
                    continue;
                case 1:
                    qrCodeUrl = this.stringAdapter.fromJson(reader);
                    if (qrCodeUrl == null)
                        throw Util.unexpectedNull("qrCodeUrl", "qrcode_url", reader);
                    continue;
                case 2:
                    result = this.stringAdapter.fromJson(reader);
                    if (result == null)
                        throw Util.unexpectedNull("result", "result", reader);
                    continue;
                case 3:
                    status = this.stringAdapter.fromJson(reader);
                    if (status == null)
                        throw Util.unexpectedNull("status", "status", reader);
                    continue;
                case 4:
                    statusMsg = this.stringAdapter.fromJson(reader);
                    if (statusMsg == null)
                        throw Util.unexpectedNull("statusMsg", "status_msg", reader);
                    continue;
            }
            // Any name not in options lands here and is skipped along with its value.
            reader.skipName();
            reader.skipValue();
        }
        reader.endObject();
        // Checked in declaration order, so when several keys are missing the first one in that
        // order is reported.
        if (sessionId == null)
            throw Util.missingProperty("sessionId", "session_id", reader);
        if (qrCodeUrl == null)
            throw Util.missingProperty("qrCodeUrl", "qrcode_url", reader);
        if (result == null)
            throw Util.missingProperty("result", "result", reader);
        if (status == null)
            throw Util.missingProperty("status", "status", reader);
        if (statusMsg == null)
            throw Util.missingProperty("statusMsg", "status_msg", reader);
        return new AuthResponse(sessionId, qrCodeUrl, result, status, statusMsg);
    }

    @Override
    public void toJson(JsonWriter writer, AuthResponse value_) throws IOException {
        if (value_ == null)
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("session_id");
        // Values come from the object's getters; a null object throws NullPointerException before
        // anything is written.
        this.stringAdapter.toJson(writer, value_.getSessionId());
        writer.name("qrcode_url");
        this.stringAdapter.toJson(writer, value_.getQrCodeUrl());
        writer.name("result");
        this.stringAdapter.toJson(writer, value_.getResult());
        writer.name("status");
        this.stringAdapter.toJson(writer, value_.getStatus());
        writer.name("status_msg");
        this.stringAdapter.toJson(writer, value_.getStatusMsg());
        writer.endObject();
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(AuthResponse)";
    }
}
