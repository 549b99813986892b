/*
 * Converts MigrationRequest to and from a JSON object of fifteen keys. Reading keeps one local per
 * key and routes each recognised key, by its index in the option table, to the adapter for its
 * type, skipping unknown keys. Nine keys are required and non-null and are checked after the
 * object closes. The other six (migration_token, user_ids_on_device, pns_token,
 * sdk_lock_config_type, adaptive_observations, device_status) may be absent or null and reach the
 * constructor as null. Writing emits all fifteen keys in table order.
 */
package com.alrenix.sdk.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import com.alrenix.sdk.model.internal.DeviceStatus;

import com.squareup.moshi.internal.Util;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import kotlin.collections.EmptySet;

public final class MigrationRequestJsonAdapter extends JsonAdapter<MigrationRequest> {
    /**
     * Positions 0 to 14 in this table are the case labels in fromJson, so inserting or reordering
     * a name here shifts every later case.
     */
    private final JsonReader.Options options;
    private final JsonAdapter<String> stringAdapter;
    /**
     * This is requested with the same type as stringAdapter. Which string fields are optional is
     * decided in fromJson, which null-checks values read through stringAdapter but not those read
     * through this one. The two list adapters are paired the same way: existingUserIds goes
     * unchecked and capabilities is checked.
     */
    private final JsonAdapter<String> nullableStringAdapter;
    private final JsonAdapter<List<String>> nullableListOfStringAdapter;
    private final JsonAdapter<List<String>> listOfStringAdapter;
    /**
     * Decodes adaptive_observations into a string-keyed map. Its values come from Moshi's Object
     * adapter, so they are maps, lists, strings, doubles, booleans or null.
     */
    private final JsonAdapter<Map<String, Object>> nullableMapOfStringAnyAdapter;
    private final JsonAdapter<DeviceStatus> nullableDeviceStatusAdapter;

    public MigrationRequestJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = JsonReader.Options.of(
                "migration_device_udid",
                "migration_token",
                "user_ids_on_device",
                "pns_token",
                "capabilities",
                "name",
                "device_type",
                "device_udid",
                "mobile_app_version",
                "model",
                "os_version",
                "public_key",
                "sdk_lock_config_type",
                "adaptive_observations",
                "device_status");
        this.stringAdapter = moshi.adapter(
                String.class,
                EmptySet.INSTANCE,
                "migrationDeviceUdid");
        this.nullableStringAdapter = moshi.adapter(
                String.class,
                EmptySet.INSTANCE,
                "token");
        this.nullableListOfStringAdapter = moshi.adapter(
                Types.newParameterizedType(
                        List.class,
                        String.class
                ),
                EmptySet.INSTANCE,
                "existingUserIds");
        this.listOfStringAdapter = moshi.adapter(
                Types.newParameterizedType(
                        List.class,
                        String.class
                ),
                EmptySet.INSTANCE,
                "capabilities");
        this.nullableMapOfStringAnyAdapter = moshi.adapter(
                Types.newParameterizedType(
                        Map.class,
                        String.class,
                        Object.class
                ),
                EmptySet.INSTANCE,
                "observationsJson");
        this.nullableDeviceStatusAdapter = moshi.adapter(
                DeviceStatus.class,
                EmptySet.INSTANCE,
                "deviceStatus");
    }

    @Override
    public MigrationRequest fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        // Every local starts as null so that null means not seen. The six optional ones keep that
        // null when their key is absent.
        reader.beginObject();
        String migrationDeviceUdid = null;
        String token = null;
        List<String> existingUserIds = null;
        String pnsToken = null;
        List<String> capabilities = null;
        String name = null;
        String deviceType = null;
        String deviceUdid = null;
        String mobileAppVersion = null;
        String model = null;
        String osVersion = null;
        String publicKey = null;
        String sdkLockConfigType = null;
        Map<String, Object> adaptiveObservations = null;
        DeviceStatus deviceStatus = null;
        // Keys may come in any order and a repeated key overwrites the earlier value. For an
        // optional key, a later JSON null therefore clears a value read before it.
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                case -1:
                    // The unknown key and its whole value, nested or not, are skipped so the
                    // reader lands on the next key.
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    migrationDeviceUdid = this.stringAdapter.fromJson(reader);
                    // A required key that is present but null fails here; one that never appears
                    // fails after the loop with missingProperty instead.
                    if (migrationDeviceUdid == null) {
                        throw Util.unexpectedNull(
                                "migrationDeviceUdid",
                                "migration_device_udid",
                                reader);
                    }
                    break;
                case 1:
                    // There is no null check because migration_token is optional; an explicit null
                    // is kept as null, the same as an absent key.
                    token = this.nullableStringAdapter.fromJson(reader);
                    break;
                case 2:
                    existingUserIds = this.nullableListOfStringAdapter.fromJson(reader);
                    break;
                case 3:
                    pnsToken = this.nullableStringAdapter.fromJson(reader);
                    break;
                case 4:
                    capabilities = this.listOfStringAdapter.fromJson(reader);
                    if (capabilities == null) {
                        throw Util.unexpectedNull(
                                "capabilities",
                                "capabilities",
                                reader);
                    }
                    break;
                case 5:
                    name = this.stringAdapter.fromJson(reader);
                    if (name == null) {
                        throw Util.unexpectedNull(
                                "name",
                                "name",
                                reader);
                    }
                    break;
                case 6:
                    deviceType = this.stringAdapter.fromJson(reader);
                    if (deviceType == null) {
                        throw Util.unexpectedNull(
                                "deviceType",
                                "device_type",
                                reader);
                    }
                    break;
                case 7:
                    deviceUdid = this.stringAdapter.fromJson(reader);
                    if (deviceUdid == null) {
                        throw Util.unexpectedNull(
                                "deviceUdid",
                                "device_udid",
                                reader);
                    }
                    break;
                case 8:
                    mobileAppVersion = this.stringAdapter.fromJson(reader);
                    if (mobileAppVersion == null) {
                        // The property names in these errors follow the getters (appVersion,
                        // deviceModel), not the locals or the JSON keys.
                        throw Util.unexpectedNull(
                                "appVersion",
                                "mobile_app_version",
                                reader);
                    }
                    break;
                case 9:
                    model = this.stringAdapter.fromJson(reader);
                    if (model == null) {
                        throw Util.unexpectedNull(
                                "deviceModel",
                                "model",
                                reader);
                    }
                    break;
                case 10:
                    osVersion = this.stringAdapter.fromJson(reader);
                    if (osVersion == null) {
                        throw Util.unexpectedNull(
                                "osVersion",
                                "os_version",
                                reader);
                    }
                    break;
                case 11:
                    publicKey = this.stringAdapter.fromJson(reader);
                    if (publicKey == null) {
                        throw Util.unexpectedNull(
                                "publicKey",
                                "public_key",
                                reader);
                    }
                    break;
                case 12:
                    sdkLockConfigType = this.nullableStringAdapter.fromJson(reader);
                    break;
                case 13:
                    adaptiveObservations = this.nullableMapOfStringAnyAdapter.fromJson(reader);
                    break;
                case 14:
                    deviceStatus = this.nullableDeviceStatusAdapter.fromJson(reader);
                    break;
                default:
                    break;
            }
        }
        reader.endObject();
        // Required keys are checked in a fixed order and the first missing one stops the read. For
        // example, an object lacking both name and public_key reports name.
        if (migrationDeviceUdid == null) {
            throw Util.missingProperty("migrationDeviceUdid", "migration_device_udid", reader);
        }
        if (capabilities == null) {
            throw Util.missingProperty("capabilities", "capabilities", reader);
        }
        if (name == null) {
            throw Util.missingProperty("name", "name", reader);
        }
        if (deviceType == null) {
            throw Util.missingProperty("deviceType", "device_type", reader);
        }
        if (deviceUdid == null) {
            throw Util.missingProperty("deviceUdid", "device_udid", reader);
        }
        if (mobileAppVersion == null) {
            throw Util.missingProperty("appVersion", "mobile_app_version", reader);
        }
        if (model == null) {
            throw Util.missingProperty("deviceModel", "model", reader);
        }
        if (osVersion == null) {
            throw Util.missingProperty("osVersion", "os_version", reader);
        }
        // publicKey is the last required check and is folded into the return guard: non-null
        // builds the request, and null falls through to the missingProperty throw.
        if (publicKey != null) {
            // Arguments follow the constructor's parameter order, which matches the option table.
            // Absent optional values go in as null, since this adapter uses no default-argument
            // constructor.
            return new MigrationRequest(
                    migrationDeviceUdid,
                    token,
                    existingUserIds,
                    pnsToken,
                    capabilities,
                    name,
                    deviceType,
                    deviceUdid,
                    mobileAppVersion,
                    model,
                    osVersion,
                    publicKey,
                    sdkLockConfigType,
                    adaptiveObservations,
                    deviceStatus);
        }
        throw Util.missingProperty("publicKey", "public_key", reader);
    }

    @Override
    public void toJson(JsonWriter writer, MigrationRequest value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Null input is refused; wrap with nullSafe() to write JSON null instead.
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("migration_device_udid");
        // Every key is written, including the six optional ones when their value is null. Whether
        // such a key appears with null or is dropped depends on the writer's serializeNulls
        // setting.
        this.stringAdapter.toJson(writer, value_.getMigrationDeviceUdid());
        writer.name("migration_token");
        this.nullableStringAdapter.toJson(writer, value_.getToken());
        writer.name("user_ids_on_device");
        this.nullableListOfStringAdapter.toJson(writer, value_.getExistingUserIds());
        writer.name("pns_token");
        this.nullableStringAdapter.toJson(writer, value_.getPnsToken());
        writer.name("capabilities");
        this.listOfStringAdapter.toJson(writer, value_.getCapabilities());
        writer.name("name");
        this.stringAdapter.toJson(writer, value_.getName());
        writer.name("device_type");
        this.stringAdapter.toJson(writer, value_.getDeviceType());
        writer.name("device_udid");
        this.stringAdapter.toJson(writer, value_.getDeviceUdid());
        writer.name("mobile_app_version");
        // Getter names differ from the JSON keys here and below: getAppVersion writes
        // mobile_app_version, getDeviceModel writes model, getLockConfigurationType writes
        // sdk_lock_config_type and getObservationsJson writes adaptive_observations.
        this.stringAdapter.toJson(writer, value_.getAppVersion());
        writer.name("model");
        this.stringAdapter.toJson(writer, value_.getDeviceModel());
        writer.name("os_version");
        this.stringAdapter.toJson(writer, value_.getOsVersion());
        writer.name("public_key");
        this.stringAdapter.toJson(writer, value_.getPublicKey());
        writer.name("sdk_lock_config_type");
        this.nullableStringAdapter.toJson(writer, value_.getLockConfigurationType());
        writer.name("adaptive_observations");
        this.nullableMapOfStringAnyAdapter.toJson(writer, value_.getObservationsJson());
        writer.name("device_status");
        this.nullableDeviceStatusAdapter.toJson(writer, value_.getDeviceStatus());
        writer.endObject();
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(MigrationRequest)";
    }
}
