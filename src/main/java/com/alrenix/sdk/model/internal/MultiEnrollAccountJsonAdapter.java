/*
 * Converts MultiEnrollAccount to and from a JSON object with eight snake_case members: six
 * required strings plus two optional ones, service_logo and username. Two string adapters from
 * Moshi are held, and the code picks one per member. Required members go through stringAdapter
 * with an explicit null check; optional ones go through nullableStringAdapter with no check.
 * fromJson gathers values in any key order and skips unknown keys, then verifies the six required
 * members in a fixed order before calling the eight-argument constructor. toJson writes all eight
 * names back in table order.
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

public final class MultiEnrollAccountJsonAdapter
        extends JsonAdapter<MultiEnrollAccount> {
    private final JsonReader.Options options;

    private final JsonAdapter<String> stringAdapter;

    /**
     * Obtained with the same type and no qualifiers, just like stringAdapter. The only difference
     * is that fromJson skips the null check for values read through this one.
     */
    private final JsonAdapter<String> nullableStringAdapter;

    public MultiEnrollAccountJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");

        // Each name's index is its case label in fromJson; for example, service_logo is 4 and
        // username is 7. Changing the order without updating the switch would route values to the
        // wrong fields.
        this.options = JsonReader.Options.of(
                "device_id",
                "device_token",
                "service_id",
                "service_name",
                "service_logo",
                "totp_seed",
                "user_id",
                "username");

        this.stringAdapter = moshi.adapter(String.class,
                EmptySet.INSTANCE, "deviceId");

        this.nullableStringAdapter = moshi.adapter(String.class,
                EmptySet.INSTANCE, "serviceLogo");

    }

    /**
     * Example:
     * {"device_id":"d","device_token":"t","service_id":"s","service_name":"n","totp_seed":"x","user_id":"u"}
     * has no service_logo or username. Both stay null and the account is still built.
     */
    @Override
    public MultiEnrollAccount fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();

        String deviceId = null;

        String deviceToken = null;

        String serviceId = null;

        String serviceName = null;

        String serviceLogo = null;

        String totpSeed = null;

        String userId = null;

        String username = null;

        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    // Each required member is null-checked as soon as it is read, so a JSON null
                    // fails before later keys are read. The error names the property first and the
                    // JSON name second.
                    deviceId = this.stringAdapter.fromJson(reader);
                    if (deviceId == null) {
                        throw Util.unexpectedNull(
                                "deviceId", "device_id", reader);
                    }
                    break;
                case 1:
                    deviceToken = this.stringAdapter.fromJson(reader);
                    if (deviceToken == null) {
                        throw Util.unexpectedNull(
                                "deviceToken", "device_token", reader);
                    }
                    break;
                case 2:
                    serviceId = this.stringAdapter.fromJson(reader);
                    if (serviceId == null) {
                        throw Util.unexpectedNull(
                                "serviceId", "service_id", reader);
                    }
                    break;
                case 3:
                    serviceName = this.stringAdapter.fromJson(reader);
                    if (serviceName == null) {
                        throw Util.unexpectedNull(
                                "serviceName", "service_name", reader);
                    }
                    break;
                case 4:
                    // service_logo may be absent or JSON null; either way serviceLogo is null and
                    // no error is raised.
                    serviceLogo = this.nullableStringAdapter.fromJson(
                            reader);
                    break;
                case 5:
                    totpSeed = this.stringAdapter.fromJson(reader);
                    if (totpSeed == null) {
                        throw Util.unexpectedNull(
                                "totpSeed", "totp_seed", reader);
                    }
                    break;
                case 6:
                    userId = this.stringAdapter.fromJson(reader);
                    if (userId == null) {
                        throw Util.unexpectedNull(
                                "userId", "user_id", reader);
                    }
                    break;
                case 7:
                    // username is optional like service_logo and is likewise not checked after the
                    // loop.
                    username = this.nullableStringAdapter.fromJson(
                            reader);
                    break;
            }
        }

        reader.endObject();
        // The chain checks deviceId, deviceToken, serviceId, serviceName, totpSeed and userId in
        // that order and throws for the first one absent. serviceLogo and username are not
        // checked.
        if (deviceId == null) {
            throw Util.missingProperty("deviceId",
                    "device_id", reader);
        } else {
            if (deviceToken == null) {
                throw Util.missingProperty("deviceToken",
                        "device_token", reader);
            } else {
                if (serviceId == null) {
                    throw Util.missingProperty("serviceId",
                            "service_id", reader);
                } else {
                    if (serviceName == null) {
                        throw Util.missingProperty(
                                "serviceName", "service_name", reader);
                    } else {
                        if (totpSeed == null) {
                            throw Util.missingProperty(
                                    "totpSeed", "totp_seed", reader);
                        } else {
                            if (userId == null) {
                                throw Util.missingProperty(
                                        "userId", "user_id", reader);
                            } else {
                                // The constructor argument order mirrors the name table, and the
                                // optional values are passed through as they are, possibly null.
                                return new MultiEnrollAccount(deviceId,
                                        deviceToken, serviceId, serviceName,
                                        serviceLogo, totpSeed, userId, username);
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public void toJson(JsonWriter writer,
                       MultiEnrollAccount value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("device_id");
        this.stringAdapter.toJson(writer, value.getDeviceId());
        writer.name("device_token");
        this.stringAdapter.toJson(writer, value.getDeviceToken());
        writer.name("service_id");
        this.stringAdapter.toJson(writer, value.getServiceId());
        writer.name("service_name");
        this.stringAdapter.toJson(writer, value.getServiceName());
        writer.name("service_logo");
        // For a null logo or username, the writer receives a JSON null after the name. Whether the
        // key itself appears depends on the writer's serializeNulls setting.
        this.nullableStringAdapter.toJson(writer, value.getServiceLogo());
        writer.name("totp_seed");
        this.stringAdapter.toJson(writer, value.getTotpSeed());
        writer.name("user_id");
        this.stringAdapter.toJson(writer, value.getUserId());
        writer.name("username");
        this.nullableStringAdapter.toJson(writer, value.getUsername());
        writer.endObject();
    }


    @Override
    public String toString() {
        return "GeneratedJsonAdapter(MultiEnrollAccount)";
    }
}
