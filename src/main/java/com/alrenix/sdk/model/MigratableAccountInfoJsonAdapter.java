/*
 * Converts MigratableAccountInfo to and from a JSON object with four keys using Moshi. Reading
 * walks the object once and matches each key against a fixed option table. It decodes each value
 * with the shared string or boolean adapter and holds it in a local. Only after the object is
 * closed does it check that all four were seen, and then it builds the instance. Writing emits the
 * same four keys in a fixed order, and every property is required and must not be JSON null.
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

public final class MigratableAccountInfoJsonAdapter extends JsonAdapter<MigratableAccountInfo> {
    /**
     * The positions in this table drive the branches in fromJson: 0 is user_id, 1 username, 2 the
     * flow-binding flag and 3 user_device_id. Reordering the names without reordering the branches
     * would send values to the wrong fields.
     */
    private final JsonReader.Options options;
    private final JsonAdapter<String> stringAdapter;
    private final JsonAdapter<Boolean> booleanAdapter;

    public MigratableAccountInfoJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = JsonReader.Options.of(
                "user_id",
                "username",
                "account_recovery_flow_binding_enabled",
                "user_device_id");
        this.stringAdapter = moshi.adapter(
                String.class,
                EmptySet.INSTANCE,
                "userId");
        this.booleanAdapter = moshi.adapter(
                Boolean.TYPE,
                EmptySet.INSTANCE,
                "flowBindingEnabled");
    }

    @Override
    public MigratableAccountInfo fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String userId = null;
        String username = null;
        Boolean flowBindingEnabled = null;
        String deviceId = null;
        while (reader.hasNext()) {
            int selectName = reader.selectName(this.options);
            // -1 means the key is not in the table, and both name and value are skipped so the
            // reader lands on the next key.
            if (selectName == -1) {
                reader.skipName();
                reader.skipValue();
            } else {
                if (selectName == 0) {
                    userId = this.stringAdapter.fromJson(reader);
                    // A key that is present with a JSON null value fails here with unexpectedNull.
                    // This is a different error from the missingProperty raised after the loop for
                    // a key that never appeared.
                    if (userId == null) {
                        throw Util.unexpectedNull(
                                "userId",
                                "user_id",
                                reader);
                    }
                } else if (selectName == 1) {
                    username = this.stringAdapter.fromJson(reader);
                    if (username == null) {
                        throw Util.unexpectedNull(
                                "username",
                                "username",
                                reader);
                    }
                } else if (selectName == 2) {
                    flowBindingEnabled = this.booleanAdapter.fromJson(reader);
                    if (flowBindingEnabled == null) {
                        throw Util.unexpectedNull(
                                "flowBindingEnabled",
                                "account_recovery_flow_binding_enabled",
                                reader);
                    }
                } else if (selectName == 3) {
                    deviceId = this.stringAdapter.fromJson(reader);
                    if (deviceId == null) {
                        throw Util.unexpectedNull(
                                "deviceId",
                                "user_device_id",
                                reader);
                    }
                }
            }
        }
        // The presence checks run only after the whole object is consumed. When several keys are
        // missing, the first in the order userId, username, flowBindingEnabled, deviceId is the
        // one reported.
        reader.endObject();
        if (userId == null) {
            throw Util.missingProperty("userId", "user_id", reader);
        }
        if (username == null) {
            throw Util.missingProperty("username", "username", reader);
        }
        if (flowBindingEnabled == null) {
            throw Util.missingProperty("flowBindingEnabled", "account_recovery_flow_binding_enabled", reader);
        }

        if(deviceId == null) {
            throw Util.missingProperty("deviceId", "user_device_id", reader);
        }

        return new MigratableAccountInfo(userId, username, flowBindingEnabled, deviceId);
    }

    @Override
    public void toJson(JsonWriter writer, MigratableAccountInfo value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Null is refused rather than written as JSON null, so a caller that needs null output
        // must wrap this adapter with nullSafe().
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("user_id");
        this.stringAdapter.toJson(writer, value.getUserId());
        writer.name("username");
        this.stringAdapter.toJson(writer, value.getUsername());
        writer.name("account_recovery_flow_binding_enabled");
        this.booleanAdapter.toJson(writer, value.getFlowBindingEnabled());
        writer.name("user_device_id");
        this.stringAdapter.toJson(writer, value.getDeviceId());
        writer.endObject();
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(MigratableAccountInfo)";
    }
}
