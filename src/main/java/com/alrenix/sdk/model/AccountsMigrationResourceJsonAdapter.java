/*
 * Converts AccountsMigrationResource to and from JSON. accounts, device and base_url are required,
 * and service_logo may be left out. While reading, a bit mask records whether service_logo
 * appeared. If it did, the public constructor is called directly; if not, a reflective constructor
 * that takes the mask is used so the class's own default for that parameter applies. That
 * reflective constructor is looked up once and cached in a volatile field reused by later reads.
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
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Objects;

import kotlin.collections.EmptySet;

public final class AccountsMigrationResourceJsonAdapter extends JsonAdapter<AccountsMigrationResource> {
    private final JsonReader.Options options;
    private final JsonAdapter<List<AccountsMigrationResource.MigrationAccount>> listOfMigrationAccountAdapter;
    private final JsonAdapter<AccountsMigrationResource.MigrationDevice> migrationDeviceAdapter;
    private final JsonAdapter<String> stringAdapter;
    private final JsonAdapter<String> nullableStringAdapter;
    /**
     * Volatile so that a constructor cached by one thread is seen by the others. Two threads
     * racing may both look it up, which only repeats equal work.
     */
    private volatile Constructor<AccountsMigrationResource> constructorRef;

    public AccountsMigrationResourceJsonAdapter(Moshi moshi) {
        JsonReader.Options of = JsonReader.Options.of("accounts", "device", "base_url", "service_logo");
        this.options = of;
        ParameterizedType listMigrationAccountsAdapter = Types.newParameterizedType(List.class, AccountsMigrationResource.MigrationAccount.class);
        EmptySet emptySet = EmptySet.INSTANCE;
        JsonAdapter<List<AccountsMigrationResource.MigrationAccount>> adapter = moshi.adapter(listMigrationAccountsAdapter, emptySet, "accounts");
        this.listOfMigrationAccountAdapter = adapter;
        JsonAdapter<AccountsMigrationResource.MigrationDevice> adapter2 = moshi.adapter(AccountsMigrationResource.MigrationDevice.class, emptySet, "device");
        this.migrationDeviceAdapter = adapter2;
        JsonAdapter<String> adapter3 = moshi.adapter(String.class, emptySet, "baseUrl");
        this.stringAdapter = adapter3;
        JsonAdapter<String> adapter4 = moshi.adapter(String.class, emptySet, "serviceLogo");
        this.nullableStringAdapter = adapter4;
    }

    @Override
    public AccountsMigrationResource fromJson(JsonReader reader) throws IOException {
        // Reflection exceptions are rethrown unchanged without being declared
        try {
            reader.beginObject();
            List<AccountsMigrationResource.MigrationAccount> list = null;
            AccountsMigrationResource.MigrationDevice migrationDevice = null;
            String baseUrl = null;
            String serviceLogo = null;
            // All bits start set, and a set bit asks the default-argument constructor to use that
            // parameter's default.
            int mask = -1;
            while (reader.hasNext()) {
                int selectName = reader.selectName(this.options);
                if (selectName != -1) {
                    if (selectName != 0) {
                        if (selectName != 1) {
                            if (selectName != 2) {
                                if (selectName == 3) {
                                    serviceLogo = this.nullableStringAdapter.fromJson(reader);
                                    // Clears the bit with value 8, the flag for the fourth
                                    // parameter: -1 & -9 = -9. This happens even when the value is
                                    // null, so an explicit null is passed through as null and not
                                    // replaced by the default.
                                    mask &= -9;
                                }
                            } else {
                                baseUrl = this.stringAdapter.fromJson(reader);
                                if (baseUrl == null) {
                                    JsonDataException unexpectedNull = Util.unexpectedNull("baseUrl", "base_url", reader);
                                    throw unexpectedNull;
                                }
                            }
                        } else {
                            migrationDevice = this.migrationDeviceAdapter.fromJson(reader);
                            if (migrationDevice == null) {
                                JsonDataException unexpectedNull2 = Util.unexpectedNull("device", "device", reader);
                                throw unexpectedNull2;
                            }
                        }
                    } else {
                        list = this.listOfMigrationAccountAdapter.fromJson(reader);
                        if (list == null) {
                            JsonDataException unexpectedNull3 = Util.unexpectedNull("accounts", "accounts", reader);
                            throw unexpectedNull3;
                        }
                    }
                } else {
                    reader.skipName();
                    reader.skipValue();
                }
            }
            reader.endObject();
            // -9 means the only optional key was present, so every argument is known and the plain
            // constructor can be used.
            if (mask == -9) {
                if (list == null) {
                    JsonDataException missingProperty = Util.missingProperty("accounts", "accounts", reader);
                    throw missingProperty;
                } else if (migrationDevice == null) {
                    JsonDataException missingProperty2 = Util.missingProperty("device", "device", reader);
                    throw missingProperty2;
                } else if (baseUrl != null) {
                    return new AccountsMigrationResource(list, migrationDevice, baseUrl, serviceLogo);
                } else {
                    JsonDataException missingProperty3 = Util.missingProperty("baseUrl", "base_url", reader);
                    throw missingProperty3;
                }
            } else {
                // Example: {"accounts":[],"device":{},"base_url":"x"} leaves the mask at -1, so
                // this branch runs and serviceLogo gets the class default.
                Constructor<AccountsMigrationResource> constructor = this.constructorRef;
                if (constructor == null) {
                    // The signature is the four fields plus an int mask and the marker type that
                    // Kotlin adds to default-argument constructors.
                    constructor = AccountsMigrationResource.class.getDeclaredConstructor(List.class, AccountsMigrationResource.MigrationDevice.class, String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                    this.constructorRef = constructor;
                }
                // Slot 4 holds the mask and slot 5 the marker, which is always null.
                Object[] args = new Object[6];
                if (list == null) {
                    JsonDataException missingProperty4 = Util.missingProperty("accounts", "accounts", reader);
                    throw missingProperty4;
                }
                args[0] = list;
                if (migrationDevice == null) {
                    JsonDataException missingProperty5 = Util.missingProperty("device", "device", reader);
                    throw missingProperty5;
                }
                args[1] = migrationDevice;
                if (baseUrl != null) {
                    args[2] = baseUrl;
                    args[3] = serviceLogo;
                    args[4] = Integer.valueOf(mask);
                    args[5] = null;
                    // newInstance can throw reflection exceptions, and the outer catch passes them
                    // on unchanged.
                    AccountsMigrationResource accountsMigrationResource = constructor.newInstance(args);
                    return accountsMigrationResource;
                }
                JsonDataException missingProperty6 = Util.missingProperty("baseUrl", "base_url", reader);
                throw missingProperty6;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, AccountsMigrationResource accountsMigrationResource) throws IOException {
        // Only the object itself must be non-null; serviceLogo may be null.
        Objects.requireNonNull(accountsMigrationResource, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("accounts");
        this.listOfMigrationAccountAdapter.toJson(writer, accountsMigrationResource.getAccounts());
        writer.name("device");
        this.migrationDeviceAdapter.toJson(writer, accountsMigrationResource.getDevice());
        writer.name("base_url");
        this.stringAdapter.toJson(writer, accountsMigrationResource.getBaseUrl());
        writer.name("service_logo");
        this.nullableStringAdapter.toJson(writer, accountsMigrationResource.getServiceLogo());
        writer.endObject();
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(AccountsMigrationResource)";
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
