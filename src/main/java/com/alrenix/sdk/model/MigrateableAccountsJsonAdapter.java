/*
 * Converts MigrateableAccounts to and from JSON, where any of the four properties may be left out.
 * While reading, each recognised key clears one bit in an int mask. After the object closes, a
 * mask with its low four bits all cleared takes the plain constructor. Any other mask goes to a
 * reflectively found constructor that also takes the mask and a marker argument, so the class can
 * fill in absent properties itself. That constructor is looked up once and cached in a volatile
 * field reused by later calls, and writing always emits all four keys.
 */
package com.alrenix.sdk.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import com.squareup.moshi.internal.Util;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.List;

import kotlin.collections.EmptySet;

public final class MigrateableAccountsJsonAdapter extends JsonAdapter<MigrateableAccounts> {
    private final JsonReader.Options options;
    private final JsonAdapter<Integer> intAdapter;
    private final JsonAdapter<List<MigratableAccountInfo>> nullableListOfMigratableAccountInfoAdapter;
    private final JsonAdapter<Boolean> booleanAdapter;
    /**
     * Filled by the first fromJson call that finds a key missing. It is volatile so other threads
     * see the stored constructor, and concurrent first calls at worst repeat the lookup.
     */
    private volatile Constructor<MigrateableAccounts> constructorRef;

    public MigrateableAccountsJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = JsonReader.Options.of(
                "num_migratable_accounts",
                "migratable_accounts",
                "adaptive_accounts_migration_enabled",
                "pin_protected");
        this.intAdapter = moshi.adapter(
                Integer.TYPE,
                EmptySet.INSTANCE,
                "numAccounts");
        this.nullableListOfMigratableAccountInfoAdapter = moshi.adapter(
                Types.newParameterizedType(
                        List.class,
                        MigratableAccountInfo.class
                ),
                EmptySet.INSTANCE,
                "migratableAccountInfos");
        this.booleanAdapter = moshi.adapter(
                Boolean.TYPE,
                EmptySet.INSTANCE,
                "adaptiveEnabled");
    }

    @Override
    public MigrateableAccounts fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        // These starting values are what gets passed for keys that never appear; the mask bits
        // that stay set mark those positions as absent.
        Integer numAccounts = 0;
        boolean adaptiveEnabled = false;
        boolean pinProtected = false;
        reader.beginObject();
        // Each cleared bit marks a property that was present in the JSON
        int mask = -1;
        List<MigratableAccountInfo> arrayList = null;
        while (reader.hasNext()) {
            int selectName = reader.selectName(this.options);
            if (selectName == -1) {
                reader.skipName();
                reader.skipValue();
            } else {
                if (selectName == 0) {
                    numAccounts = this.intAdapter.fromJson(reader);
                    if (numAccounts == null) {
                        throw Util.unexpectedNull(
                                "numAccounts",
                                "num_migratable_accounts",
                                reader);
                    }
                    // numAccounts owns bit 0. The constants -2, -3, -5 and -9 are the complements
                    // of 1, 2, 4 and 8, so each clears exactly one of bits 0 to 3.
                    mask &= -2;
                } else if (selectName == 1) {
                    // Unlike the other three keys, a JSON null is accepted here. The list stays
                    // null and its bit is still cleared, so an explicit null counts as present.
                    arrayList = this.nullableListOfMigratableAccountInfoAdapter.fromJson(reader);
                    mask &= -3;
                } else if (selectName == 2) {
                    Boolean booleanValue = this.booleanAdapter.fromJson(reader);
                    if (booleanValue == null) {
                        throw Util.unexpectedNull(
                                "adaptiveEnabled",
                                "adaptive_accounts_migration_enabled",
                                reader);
                    }
                    adaptiveEnabled = booleanValue;
                    mask &= -5;
                } else if (selectName == 3) {
                    Boolean booleanValue = this.booleanAdapter.fromJson(reader);
                    if (booleanValue == null) {
                        throw Util.unexpectedNull(
                                "pinProtected",
                                "pin_protected",
                                reader);
                    }
                    pinProtected = booleanValue;
                    mask &= -9;
                }
            }
        }
        reader.endObject();
        // -16 is -1 with bits 0 to 3 cleared, meaning all four keys were seen. For example, JSON
        // with only num_migratable_accounts and pin_protected leaves mask = -1 & -2 & -9 = -10.
        // Bits 1 and 2 stay set, so the reflective path runs with the list and adaptiveEnabled
        // marked absent.
        if (mask == -16) {
            return new MigrateableAccounts(numAccounts, arrayList, adaptiveEnabled, pinProtected);
        }
        // Some properties were absent: use the synthetic constructor that applies the defaults
        Constructor<MigrateableAccounts> constructor = this.constructorRef;
        try {
            if (constructor == null) {
                // The parameter types must match the target constructor exactly: the four property
                // types, one int of mask bits and the marker type. A mismatch raises
                // NoSuchMethodException, which reaches the caller through rethrow.
                constructor = MigrateableAccounts.class.getDeclaredConstructor(
                        Integer.TYPE,
                        List.class,
                        Boolean.TYPE,
                        Boolean.TYPE,
                        Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
                Intrinsics.checkNotNullExpressionValue(constructor, "MigrateableAccounts::cla\u2026his.constructorRef = it }");
            }
            // The mask goes in as the fifth argument, and the trailing null fills the marker
            // parameter.
            MigrateableAccounts migrateableAccounts = constructor.newInstance(
                    numAccounts,
                    arrayList,
                    adaptiveEnabled,
                    pinProtected,
                    mask,
                    null);
            Intrinsics.checkNotNullExpressionValue(migrateableAccounts, "localConstructor.newInst\u2026torMarker */ null\n      )");
            return migrateableAccounts;
        } catch (ReflectiveOperationException e) {
            // rethrow throws e itself, so a failure inside the constructor surfaces as the
            // wrapping InvocationTargetException, not its cause. Writing throw here only satisfies
            // the compiler that the method ends.
            throw rethrow(e);
        }
    }

    @Override
    public void toJson(JsonWriter writer, MigrateableAccounts value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("num_migratable_accounts");
        // All four keys are written whatever their values; a null list is handed to the nullable
        // list adapter.
        this.intAdapter.toJson(writer, value.getNumAccounts());
        writer.name("migratable_accounts");
        this.nullableListOfMigratableAccountInfoAdapter.toJson(writer, value.getMigratableAccountInfos());
        writer.name("adaptive_accounts_migration_enabled");
        this.booleanAdapter.toJson(writer, value.getAdaptiveEnabled());

        writer.name("pin_protected");
        this.booleanAdapter.toJson(writer, value.getPinProtected());

        writer.endObject();
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(MigrateableAccounts)";
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
