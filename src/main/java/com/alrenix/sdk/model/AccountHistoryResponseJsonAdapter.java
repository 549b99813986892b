/*
 * Converts AccountHistoryResponse, a JSON object holding an activity list and a count, both
 * required. The list adapter is requested from Moshi for List<AccountHistory>, so each element is
 * parsed by the adapter Moshi resolves for AccountHistory. An error in any element stops the whole
 * read.
 */
package com.alrenix.sdk.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Objects;

import kotlin.collections.EmptySet;

public final class AccountHistoryResponseJsonAdapter extends JsonAdapter<AccountHistoryResponse> {
    private final JsonReader.Options options;
    private final JsonAdapter<List<AccountHistory>> listOfAccountHistoryAdapter;
    private final JsonAdapter<Integer> intAdapter;

    public AccountHistoryResponseJsonAdapter(Moshi moshi) {
        // Index 0 is activity and index 1 is count, matching the branches in fromJson.
        JsonReader.Options of = JsonReader.Options.of("activity", "count");
        this.options = of;
        ParameterizedType listType = Types.newParameterizedType(List.class, AccountHistory.class);
        EmptySet emptySet = EmptySet.INSTANCE;
        JsonAdapter<List<AccountHistory>> adapter = moshi.adapter(listType, emptySet, "activity");
        this.listOfAccountHistoryAdapter = adapter;
        JsonAdapter<Integer> adapter2 = moshi.adapter(Integer.TYPE, emptySet, "count");
        this.intAdapter = adapter2;
    }

    @Override
    public AccountHistoryResponse fromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        // Boxed so that null can mean the key was not seen, which stays distinct from a count of
        // 0.
        Integer count = null;
        List<AccountHistory> activity = null;
        while (reader.hasNext()) {
            int selectName = reader.selectName(this.options);
            if (selectName == -1) {
                reader.skipName();
                reader.skipValue();
            } else if (selectName != 0) {
                if (selectName == 1) {
                    count = this.intAdapter.fromJson(reader);
                    if (count == null) {
                        JsonDataException unexpectedNull = Util.unexpectedNull("count", "count", reader);
                        throw unexpectedNull;
                    }
                }
            } else {
                // An empty array is accepted and gives an empty list; only null or a missing key
                // fails.
                activity = this.listOfAccountHistoryAdapter.fromJson(reader);
                if (activity == null) {
                    JsonDataException unexpectedNull2 = Util.unexpectedNull("activity", "activity", reader);
                    throw unexpectedNull2;
                }
            }
        }
        reader.endObject();
        // Example: {"activity":[],"count":0} builds an empty response, while {"count":2} throws
        // missingProperty for activity because the list is checked first. count is taken as given
        // and never compared with the list length.
        if (activity == null) {
            JsonDataException missingProperty = Util.missingProperty("activity", "activity", reader);
            throw missingProperty;
        } else if (count != null) {
            return new AccountHistoryResponse(activity, count.intValue());
        } else {
            JsonDataException missingProperty2 = Util.missingProperty("count", "count", reader);
            throw missingProperty2;
        }
    }

    @Override
    public void toJson(JsonWriter writer, AccountHistoryResponse accountHistoryResponse) throws IOException {
        Objects.requireNonNull(accountHistoryResponse, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("activity");
        this.listOfAccountHistoryAdapter.toJson(writer, accountHistoryResponse.getActivity());
        writer.name("count");
        // Boxed because the adapter works on Integer objects.
        this.intAdapter.toJson(writer, Integer.valueOf(accountHistoryResponse.getCount()));
        writer.endObject();
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(AccountHistoryResponse)";
    }
}
