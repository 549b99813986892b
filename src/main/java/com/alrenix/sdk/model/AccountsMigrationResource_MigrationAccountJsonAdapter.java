/*
 * Converts MigrationAccount objects to and from JSON objects with twelve snake_case keys, using
 * one sub-adapter per value type. fromJson reads the keys in any order into locals and tracks in
 * an int bitmask which of the four properties that have constructor defaults were supplied. When
 * all four were present it calls the public constructor directly; otherwise it reflectively calls
 * the Kotlin default-argument constructor and passes the mask so the missing ones get their
 * defaults. toJson writes all twelve keys in a fixed order.
 */
package com.alrenix.sdk.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.List;

import kotlin.collections.EmptySet;

public final class AccountsMigrationResource_MigrationAccountJsonAdapter extends JsonAdapter<AccountsMigrationResource.MigrationAccount> {
    /**
     * Name order fixes the indexes selectName returns, so cases 0 to 11 in fromJson must stay
     * aligned with this list; reordering the names silently misroutes values.
     */
    private final JsonReader.Options options;

    private final JsonAdapter<String> stringAdapter;

    private final JsonAdapter<Boolean> booleanAdapter;

    private final JsonAdapter<Long> longAdapter;

    /**
     * Same String lookup as stringAdapter; only fromJson's checks differ: fields read through this
     * adapter may end up null and are not rejected.
     */
    private final JsonAdapter<String> nullableStringAdapter;

    private final JsonAdapter<List<String>> listOfStringAdapter;

    /**
     * Reflective default-argument constructor, looked up on the first call that needs it and
     * reused afterwards; volatile makes a reference stored by one thread visible to others.
     */
    private volatile Constructor<AccountsMigrationResource.MigrationAccount> constructorRef;

    public AccountsMigrationResource_MigrationAccountJsonAdapter(Moshi moshi) {
        super();
        options = JsonReader.Options.of("device_id", "device_token", "totp_seed", "enrolled", "enrolled_at", "user_id", "username", "allowed_factors", "service_id", "service_name", "service_logo", "sync_counter");
        stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "deviceId");
        booleanAdapter = moshi.adapter(Boolean.TYPE, EmptySet.INSTANCE, "isEnrolled");
        longAdapter = moshi.adapter(Long.TYPE, EmptySet.INSTANCE, "enrolledAt");
        nullableStringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "username");
        listOfStringAdapter = moshi.adapter(Types.newParameterizedType(List.class, String.class), EmptySet.INSTANCE, "allowedFactors");
    }

    @Override
    public AccountsMigrationResource.MigrationAccount fromJson(JsonReader reader) throws IOException {
        try {
            // Placeholder values only; if the key never appears, the mask bit stays set and the
            // constructor substitutes its own default instead of this value.
            Boolean isEnrolled = Boolean.valueOf(false);
            Long enrolledAt = Long.valueOf(0L);
            reader.beginObject();
            // All bits start set; each defaulted property clears the bit at its parameter position
            // (enrolled 3, enrolled_at 4, service_logo 10, sync_counter 11) once read.
            int mask = -1;
            String deviceId = null;
            String deviceToken = null;
            String totpSeed = null;
            String userId = null;
            String username = null;
            List<String> allowedFactors = null;
            String serviceId = null;
            String serviceName = null;
            String serviceLogo = null;
            // Starts as the same boxed 0 as enrolledAt, again only a placeholder used when
            // sync_counter is absent and bit 11 stays set.
            Long syncCounter = enrolledAt;
            while (reader.hasNext())
                switch (reader.selectName(options)) {
                    // Keys not in options are skipped together with their value, so unknown fields
                    // are tolerated.
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        deviceId = this.stringAdapter.fromJson(reader);
                        if (deviceId == null)
                            throw Util.unexpectedNull("deviceId", "device_id", reader);
                        break;
                    case 1:
                        deviceToken = this.stringAdapter.fromJson(reader);
                        if (deviceToken == null)
                            throw Util.unexpectedNull("deviceToken", "device_token", reader);
                        break;
                    case 2:
                        totpSeed = this.stringAdapter.fromJson(reader);
                        if (totpSeed == null)
                            throw Util.unexpectedNull("totpSeed", "totp_seed", reader);
                        break;
                    case 3:
                        isEnrolled = this.booleanAdapter.fromJson(reader);
                        if (isEnrolled == null)
                            throw Util.unexpectedNull("isEnrolled", "enrolled", reader);
                        // 0xFFFFFFF7 is ~8: clears bit 3, marking enrolled as supplied.
                        mask &= 0xFFFFFFF7;
                        break;
                    case 4:
                        enrolledAt = this.longAdapter.fromJson(reader);
                        if (enrolledAt == null)
                            throw Util.unexpectedNull("enrolledAt", "enrolled_at", reader);
                        mask &= 0xFFFFFFEF;
                        break;
                    case 5:
                        userId = this.stringAdapter.fromJson(reader);
                        if (userId == null)
                            throw Util.unexpectedNull("userId", "user_id", reader);
                        break;
                    case 6:
                        // username has no null check and no mask bit: an explicit null or an
                        // absent key both reach the constructor as null.
                        username = this.nullableStringAdapter.fromJson(reader);
                        break;
                    case 7:
                        allowedFactors = this.listOfStringAdapter.fromJson(reader);
                        if (allowedFactors == null)
                            throw Util.unexpectedNull("allowedFactors", "allowed_factors", reader);
                        break;
                    case 8:
                        serviceId = this.stringAdapter.fromJson(reader);
                        if (serviceId == null)
                            throw Util.unexpectedNull("serviceId", "service_id", reader);
                        break;
                    case 9:
                        serviceName = this.stringAdapter.fromJson(reader);
                        if (serviceName == null)
                            throw Util.unexpectedNull("serviceName", "service_name", reader);
                        break;
                    case 10:
                        serviceLogo = this.nullableStringAdapter.fromJson(reader);
                        // The bit is cleared even when the value read is null, so an explicit null
                        // overrides the default while an absent key keeps it.
                        mask &= 0xFFFFFBFF;
                        break;
                    case 11:
                        syncCounter = this.longAdapter.fromJson(reader);
                        if (syncCounter == null)
                            throw Util.unexpectedNull("syncCounter", "sync_counter", reader);
                        // 0xFFFFF7FF is ~2048: clears bit 11 for sync_counter.
                        mask &= 0xFFFFF7FF;
                        break;
                    default:
                        break;
                }
            reader.endObject();
            // Every property with a default value was present, so the primary constructor can be used.
            if (mask == -3097) {
                // -3097 is -1 with 8 + 16 + 1024 + 2048 = 3096 subtracted, i.e. exactly bits 3, 4,
                // 10 and 11 cleared; the non-defaulted required fields still need their own
                // absence checks here.
                if (deviceId == null)
                    throw Util.missingProperty("deviceId", "device_id", reader);
                if (deviceToken == null)
                    throw Util.missingProperty("deviceToken", "device_token", reader);
                if (totpSeed == null)
                    throw Util.missingProperty("totpSeed", "totp_seed", reader);
                if (userId == null)
                    throw Util.missingProperty("userId", "user_id", reader);
                if (allowedFactors == null)
                    throw Util.missingProperty("allowedFactors", "allowed_factors", reader);
                if (serviceId == null)
                    throw Util.missingProperty("serviceId", "service_id", reader);
                if (serviceName == null)
                    throw Util.missingProperty("serviceName", "service_name", reader);
                // The defaulted boxed values are non-null here because each was read and
                // null-checked, so unboxing cannot fail.
                return new AccountsMigrationResource.MigrationAccount(deviceId, deviceToken, totpSeed, isEnrolled.booleanValue(), enrolledAt.longValue(), userId, username, allowedFactors, serviceId, serviceName, serviceLogo, syncCounter.longValue());
            }
            // Example: a payload lacking only sync_counter leaves mask = -1 - 8 - 16 - 1024 =
            // -1049, which fails the -3097 test and lands here with bit 11 still set.
            Constructor<AccountsMigrationResource.MigrationAccount> localConstructor = this.constructorRef;
            if (localConstructor == null) {
                // The twelve property types followed by the int mask and the marker class form the
                // signature Kotlin gives its default-argument constructor.
                localConstructor = AccountsMigrationResource.MigrationAccount.class.getDeclaredConstructor(new Class[] { String.class, String.class, String.class, Boolean.TYPE, Long.TYPE, String.class, String.class, List.class, String.class, String.class, String.class, Long.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER });
                this.constructorRef = localConstructor;
            }
            // Twelve property slots plus the mask and the marker; required fields are checked for
            // absence before each slot is filled.
            Object[] arrayOfObject = new Object[14];
            if (deviceId == null)
                throw Util.missingProperty("deviceId", "device_id", reader);
            arrayOfObject[0] = deviceId;
            if (deviceToken == null)
                throw Util.missingProperty("deviceToken", "device_token", reader);
            arrayOfObject[1] = deviceToken;
            if (totpSeed == null)
                throw Util.missingProperty("totpSeed", "totp_seed", reader);
            arrayOfObject[2] = totpSeed;
            arrayOfObject[3] = isEnrolled;
            arrayOfObject[4] = enrolledAt;
            if (userId == null)
                throw Util.missingProperty("userId", "user_id", reader);
            arrayOfObject[5] = userId;
            arrayOfObject[6] = username;
            if (allowedFactors == null)
                throw Util.missingProperty("allowedFactors", "allowed_factors", reader);
            arrayOfObject[7] = allowedFactors;
            if (serviceId == null)
                throw Util.missingProperty("serviceId", "service_id", reader);
            arrayOfObject[8] = serviceId;
            if (serviceName == null)
                throw Util.missingProperty("serviceName", "service_name", reader);
            arrayOfObject[9] = serviceName;
            arrayOfObject[10] = serviceLogo;
            arrayOfObject[11] = syncCounter;
            // Set bits tell the constructor which defaulted parameters to replace with their
            // defaults.
            arrayOfObject[12] = Integer.valueOf(mask);
            // The marker parameter is passed as null; it only distinguishes this constructor's
            // signature.
            arrayOfObject[13] = null;
            Object object = localConstructor.newInstance(arrayOfObject);
            return (AccountsMigrationResource.MigrationAccount)object;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, AccountsMigrationResource.MigrationAccount value_) throws IOException {
        if (value_ == null)
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("device_id");
        this.stringAdapter.toJson(writer, value_.getDeviceId());
        writer.name("device_token");
        this.stringAdapter.toJson(writer, value_.getDeviceToken());
        writer.name("totp_seed");
        this.stringAdapter.toJson(writer, value_.getTotpSeed());
        writer.name("enrolled");
        this.booleanAdapter.toJson(writer, Boolean.valueOf(value_.isEnrolled()));
        writer.name("enrolled_at");
        this.longAdapter.toJson(writer, Long.valueOf(value_.getEnrolledAt()));
        writer.name("user_id");
        this.stringAdapter.toJson(writer, value_.getUserId());
        writer.name("username");
        // username and service_logo may be null; what the writer emits for a null value depends on
        // its serializeNulls setting.
        this.nullableStringAdapter.toJson(writer, value_.getUsername());
        writer.name("allowed_factors");
        this.listOfStringAdapter.toJson(writer, value_.getAllowedFactors());
        writer.name("service_id");
        this.stringAdapter.toJson(writer, value_.getServiceId());
        writer.name("service_name");
        this.stringAdapter.toJson(writer, value_.getServiceName());
        writer.name("service_logo");
        this.nullableStringAdapter.toJson(writer, value_.getServiceLogo());
        writer.name("sync_counter");
        this.longAdapter.toJson(writer, Long.valueOf(value_.getSyncCounter()));
        writer.endObject();
    }

    @Override
    public String toString() {
        // Fixed label for logs and debugging; it names the target type.
        return "GeneratedJsonAdapter(AccountsMigrationResource.MigrationAccount)";
    }

    // Rethrows any throwable unchanged without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
