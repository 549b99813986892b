/*
 * Converts AccountHistoryDetails to and from a JSON object with six optional string fields. Both
 * directions share one key table and one string adapter, both built in the constructor. Reading
 * matches each key by its position in that table, and writing emits every key in the same fixed
 * order.
 */
package com.alrenix.sdk.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Objects;

import kotlin.collections.EmptySet;

public final class AccountHistoryDetailsJsonAdapter extends JsonAdapter<AccountHistoryDetails> {
    private final JsonReader.Options options;
    private final JsonAdapter<String> nullableStringAdapter;

    public AccountHistoryDetailsJsonAdapter(Moshi moshi) {
        // This key order fixes the indices in fromJson, from factor at 0 to trusted_device_ip at
        // 5. Reordering one side without the other swaps fields.
        JsonReader.Options of = JsonReader.Options.of("factor", "type", "result", "device_type", "reason", "trusted_device_ip");
        this.options = of;
        JsonAdapter<String> adapter = moshi.adapter(String.class, EmptySet.INSTANCE, "factor");
        this.nullableStringAdapter = adapter;
    }

    @Override
    public AccountHistoryDetails fromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        String factor = null;
        String type = null;
        String result = null;
        String deviceType = null;
        String reason = null;
        String trustedDeviceIP = null;
        // A key absent from the JSON leaves its field null. A repeated key overwrites the earlier
        // value, so {"type":"a","type":"b"} gives type "b".
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // An unknown key is dropped together with its value, so extra server fields do not
                // break parsing.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    factor = this.nullableStringAdapter.fromJson(reader);
                    break;
                case 1:
                    type = this.nullableStringAdapter.fromJson(reader);
                    break;
                case 2:
                    result = this.nullableStringAdapter.fromJson(reader);
                    break;
                case 3:
                    deviceType = this.nullableStringAdapter.fromJson(reader);
                    break;
                case 4:
                    reason = this.nullableStringAdapter.fromJson(reader);
                    break;
                case 5:
                    trustedDeviceIP = this.nullableStringAdapter.fromJson(reader);
                    break;
            }
        }
        reader.endObject();
        return new AccountHistoryDetails(factor, type, result, deviceType, reason, trustedDeviceIP);
    }

    @Override
    public void toJson(JsonWriter writer, AccountHistoryDetails accountHistoryDetails) throws IOException {
        // Only the object itself must be non-null; any of its fields may be null.
        Objects.requireNonNull(accountHistoryDetails, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        // Whether a null field appears in the output depends on the writer's serializeNulls
        // setting, not on this adapter.
        writer.name("factor");
        this.nullableStringAdapter.toJson(writer, accountHistoryDetails.getFactor());
        writer.name("type");
        this.nullableStringAdapter.toJson(writer, accountHistoryDetails.getType());
        writer.name("result");
        this.nullableStringAdapter.toJson(writer, accountHistoryDetails.getResult());
        writer.name("device_type");
        this.nullableStringAdapter.toJson(writer, accountHistoryDetails.getDeviceType());
        writer.name("reason");
        this.nullableStringAdapter.toJson(writer, accountHistoryDetails.getReason());
        writer.name("trusted_device_ip");
        // The getter name differs from the key, and output uses trusted_device_ip so that fromJson
        // can read the value back.
        this.nullableStringAdapter.toJson(writer, accountHistoryDetails.getDeviceIP());
        writer.endObject();
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(AccountHistoryDetails)";
    }
}
