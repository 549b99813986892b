/*
 * Converts AccountHistory to and from JSON. user_id, timestamp, login_dev_country and details are
 * required, and device_id is optional. Reading stores each field in a local and throws as soon as
 * a required value is an explicit JSON null. After the object closes, it checks that every
 * required key was seen and then builds the instance. The nested details object is parsed by the
 * adapter Moshi resolves for AccountHistoryDetails.
 */
package com.alrenix.sdk.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.util.Objects;

import kotlin.collections.EmptySet;

public final class AccountHistoryJsonAdapter extends JsonAdapter<AccountHistory> {
    private final JsonReader.Options options;
    private final JsonAdapter<String> stringAdapter;
    private final JsonAdapter<Long> longAdapter;
    private final JsonAdapter<AccountHistoryDetails> accountHistoryDetailsAdapter;
    private final JsonAdapter<String> nullableStringAdapter;

    public AccountHistoryJsonAdapter(Moshi moshi) {
        // Index order for selectName: user_id 0, timestamp 1, login_dev_country 2, details 3,
        // device_id 4.
        JsonReader.Options of = JsonReader.Options.of("user_id", "timestamp", "login_dev_country", "details", "device_id");
        this.options = of;
        EmptySet emptySet = EmptySet.INSTANCE;
        JsonAdapter<String> adapter = moshi.adapter(String.class, emptySet, "userId");
        this.stringAdapter = adapter;
        JsonAdapter<Long> adapter2 = moshi.adapter(Long.TYPE, emptySet, "timestamp");
        this.longAdapter = adapter2;
        JsonAdapter<AccountHistoryDetails> adapter3 = moshi.adapter(AccountHistoryDetails.class, emptySet, "details");
        this.accountHistoryDetailsAdapter = adapter3;
        JsonAdapter<String> adapter4 = moshi.adapter(String.class, emptySet, "deviceId");
        this.nullableStringAdapter = adapter4;
    }

    @Override
    public AccountHistory fromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        // Boxed so that null can mean "not seen yet", which stays distinct from a real timestamp
        // of 0.
        Long timestamp = null;
        String userId = null;
        String country = null;
        AccountHistoryDetails details = null;
        String deviceId = null;
        while (reader.hasNext()) {
            int selectName = reader.selectName(this.options);
            // -1 marks a key outside the table; it is skipped along with its value.
            if (selectName == -1) {
                reader.skipName();
                reader.skipValue();
            } else if (selectName != 0) {
                if (selectName == 1) {
                    timestamp = this.longAdapter.fromJson(reader);
                    // An explicit null fails here through unexpectedNull, while an absent key
                    // fails later through missingProperty, so the two cases give different errors.
                    if (timestamp == null) {
                        JsonDataException unexpectedNull = Util.unexpectedNull("timestamp", "timestamp", reader);
                        throw unexpectedNull;
                    }
                } else if (selectName == 2) {
                    // The country field is filled from the login_dev_country key, and the error
                    // names both.
                    country = this.stringAdapter.fromJson(reader);
                    if (country == null) {
                        JsonDataException unexpectedNull2 = Util.unexpectedNull("country", "login_dev_country", reader);
                        throw unexpectedNull2;
                    }
                } else if (selectName == 3) {
                    details = this.accountHistoryDetailsAdapter.fromJson(reader);
                    if (details == null) {
                        JsonDataException unexpectedNull3 = Util.unexpectedNull("details", "details", reader);
                        throw unexpectedNull3;
                    }
                } else if (selectName == 4) {
                    // device_id may be null or absent, and either way it gives null with no error.
                    deviceId = this.nullableStringAdapter.fromJson(reader);
                }
            } else {
                userId = this.stringAdapter.fromJson(reader);
                if (userId == null) {
                    JsonDataException unexpectedNull4 = Util.unexpectedNull("userId", "user_id", reader);
                    throw unexpectedNull4;
                }
            }
        }
        reader.endObject();
        // The checks run in the order userId, timestamp, country, details, so when several keys
        // are missing only the first is reported. Example: {"timestamp":1} fails on user_id.
        if (userId == null) {
            JsonDataException missingProperty = Util.missingProperty("userId", "user_id", reader);
            throw missingProperty;
        } else if (timestamp == null) {
            JsonDataException missingProperty2 = Util.missingProperty("timestamp", "timestamp", reader);
            throw missingProperty2;
        } else {
            long longValue = timestamp.longValue();
            if (country == null) {
                JsonDataException missingProperty3 = Util.missingProperty("country", "login_dev_country", reader);
                throw missingProperty3;
            } else if (details != null) {
                return new AccountHistory(userId, longValue, country, details, deviceId);
            } else {
                JsonDataException missingProperty4 = Util.missingProperty("details", "details", reader);
                throw missingProperty4;
            }
        }
    }

    @Override
    public void toJson(JsonWriter writer, AccountHistory accountHistory) throws IOException {
        Objects.requireNonNull(accountHistory, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("user_id");
        this.stringAdapter.toJson(writer, accountHistory.getUserId());
        writer.name("timestamp");
        // Boxed because the adapter works on Long objects.
        this.longAdapter.toJson(writer, Long.valueOf(accountHistory.getTimestamp()));
        writer.name("login_dev_country");
        this.stringAdapter.toJson(writer, accountHistory.getCountry());
        writer.name("details");
        this.accountHistoryDetailsAdapter.toJson(writer, accountHistory.getDetails());
        writer.name("device_id");
        this.nullableStringAdapter.toJson(writer, accountHistory.getDeviceId());
        writer.endObject();
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(AccountHistory)";
    }
}
