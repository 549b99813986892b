/*
 * Converts an IntegrityCheckPayload to and from a JSON object with four required members:
 * accountDetails, appIntegrity, deviceIntegrity and requestDetails. Each member is handled by its
 * own nested adapter from Moshi. The constructor resolves the name table and the four child
 * adapters once, and fromJson and toJson reuse them on every call. Reading walks the object key by
 * key, skips unknown keys and keeps the last value seen for each key; only after the closing brace
 * does it check that all four were present. Writing emits the same four names in a fixed order
 * through the child adapters.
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

public final class IntegrityCheckPayloadJsonAdapter
        extends JsonAdapter<IntegrityCheckPayload> {
    /**
     * Name table for selectName. Each name's position in this list is its case number in
     * fromJson's switch, so reordering or inserting names here changes which branch handles which
     * key.
     */
    private final JsonReader.Options options;

    /**
     * Child adapters resolved once in the constructor. Each one reads and writes one nested
     * object, and the same instance serves both directions.
     */
    private final JsonAdapter<IntegrityCheckAccount>
                                              integrityCheckAccountAdapter;

    private final JsonAdapter<IntegrityCheckApp> integrityCheckAppAdapter;

    private final JsonAdapter<IntegrityCheckDevice>
                                              integrityCheckDeviceAdapter;

    private final JsonAdapter<IntegrityCheckRequestDetails>
                                              integrityCheckRequestDetailsAdapter;


    /**
     * Every child adapter is looked up here, so a type Moshi cannot adapt fails at construction
     * rather than on the first read.
     */
    public IntegrityCheckPayloadJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");

        this.options = JsonReader.Options.of("accountDetails",
                "appIntegrity",
                "deviceIntegrity",
                "requestDetails");

        this.integrityCheckAccountAdapter =
                moshi.adapter(IntegrityCheckAccount.class,
                        EmptySet.INSTANCE, "accountDetails");

        this.integrityCheckAppAdapter =
                moshi.adapter(IntegrityCheckApp.class, EmptySet.INSTANCE,
                        "appIntegrity");

        this.integrityCheckDeviceAdapter =
                moshi.adapter(IntegrityCheckDevice.class,
                        EmptySet.INSTANCE, "deviceIntegrity");

        this.integrityCheckRequestDetailsAdapter =
                moshi.adapter(
                        IntegrityCheckRequestDetails.class,
                        EmptySet.INSTANCE, "requestDetails");

    }

    /**
     * An empty object {} ends the loop with all four locals still null, so the first check after
     * endObject throws for accountDetails.
     */
    @Override
    public IntegrityCheckPayload fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();

        IntegrityCheckAccount accountDetails = null;

        IntegrityCheckApp appIntegrity = null;

        IntegrityCheckDevice deviceIntegrity = null;

        IntegrityCheckRequestDetails requestDetails = null;

        while (reader.hasNext()) {
            // selectName returns the index of the next key in options, or -1 when the key is not
            // one of the four.
            switch (reader.selectName(this.options)) {
                // An unknown key is consumed together with its whole value, nested or not, so
                // extra fields do not break parsing.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    accountDetails = this
                            .integrityCheckAccountAdapter.fromJson(reader);
                    // A member present with JSON null fails at once with unexpectedNull. A
                    // repeated key simply overwrites the earlier value.
                    if (accountDetails == null) {
                        throw Util.unexpectedNull(
                                "accountDetails", "accountDetails", reader);
                    }
                    break;
                case 1:
                    appIntegrity = this
                            .integrityCheckAppAdapter.fromJson(reader);
                    if (appIntegrity == null) {
                        throw Util.unexpectedNull(
                                "appIntegrity", "appIntegrity", reader);
                    }
                    break;
                case 2:
                    deviceIntegrity = this
                            .integrityCheckDeviceAdapter.fromJson(reader);
                    if (deviceIntegrity == null) {
                        throw Util.unexpectedNull(
                                "deviceIntegrity", "deviceIntegrity", reader);
                    }
                    break;
                case 3:
                    requestDetails
                            = this.integrityCheckRequestDetailsAdapter.fromJson(reader);
                    if (requestDetails == null) {
                        throw Util.unexpectedNull(
                                "requestDetails", "requestDetails", reader);
                    }
                    break;
            }
        }

        reader.endObject();
        // Presence is only known once the whole object is consumed. The checks stop at the first
        // absent member, in the order accountDetails, appIntegrity, deviceIntegrity,
        // requestDetails.
        if (accountDetails == null) {
            throw Util.missingProperty("accountDetails",
                    "accountDetails", reader);
        } else {
            if (appIntegrity == null) {
                throw Util.missingProperty("appIntegrity",
                        "appIntegrity", reader);
            } else {
                if (deviceIntegrity == null) {
                    throw Util.missingProperty("deviceIntegrity",
                            "deviceIntegrity", reader);
                } else {
                    if (requestDetails == null) {
                        throw Util.missingProperty("requestDetails",
                                "requestDetails", reader);
                    } else {
                        return new IntegrityCheckPayload(accountDetails, appIntegrity,
                                deviceIntegrity, requestDetails);
                    }
                }
            }
        }

    }

    @Override
    public void toJson(JsonWriter writer,
                       IntegrityCheckPayload value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null payload is rejected with NullPointerException rather than written as JSON null.
        // The message points callers to nullSafe for that case.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("accountDetails");
        this.integrityCheckAccountAdapter.toJson(writer, value.getAccountDetails());
        writer.name("appIntegrity");
        this.integrityCheckAppAdapter.toJson(writer, value.getAppIntegrity());
        writer.name("deviceIntegrity");
        this.integrityCheckDeviceAdapter.toJson(writer, value.getDeviceIntegrity());
        writer.name("requestDetails");
        this.integrityCheckRequestDetailsAdapter.toJson(writer, value.getRequestDetails());
        writer.endObject();
    }


    /**
     * Label returned when the adapter is printed or logged.
     */
    @Override
    public String toString() {
        return "GeneratedJsonAdapter(IntegrityCheckPayload)";
    }
}
