/*
 * Reads and writes FeatureFlag as a JSON object with keys id, name, description, enabled and
 * params, passing each value to a per-type adapter taken from Moshi. fromJson records in a bit
 * mask which keys arrived. It then calls the primary constructor when every defaultable property
 * was present, or otherwise a defaults-aware constructor that is looked up reflectively once and
 * cached. toJson always writes all five keys in a fixed order.
 */
package com.alrenix.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class FeatureFlagJsonAdapter(moshi: Moshi) : JsonAdapter<FeatureFlag>() {
    /**
     * selectName returns a key's index in this list, so the branches in fromJson depend on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description",
        "enabled", "params")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "name")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "isEnabled")

    private val listOfFeatureFlagParamAdapter: JsonAdapter<List<FeatureFlagParam>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            FeatureFlagParam::class.java), emptySet(), "params")

    /**
     * Set after the first lookup in fromJson; volatile so a reference stored by one thread is
     * visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<FeatureFlag>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): FeatureFlag {
        // The 0L and false starting values only fill primitive slots when their key is absent; the
        // mask then makes the constructor use its own defaults instead.
        var id: Long? = 0L
        var name: String? = null
        var description: String? = null
        var isEnabled: Boolean? = false
        var params: List<FeatureFlagParam>? = null
        reader.beginObject()
        // Each bit still set marks a property that falls back to its constructor default
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra JSON fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = longAdapter.fromJson(reader)
                    // An explicit JSON null for a non-null property fails here rather than falling
                    // back to a default.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    // No mask bit is cleared for name: it has no default, so its absence is caught
                    // after the loop.
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    // An explicit null still clears the bit, so it replaces the default instead of
                    // using it.
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    isEnabled = booleanAdapter.fromJson(reader)
                    if (isEnabled == null) {
                        throw Util.unexpectedNull("isEnabled", "enabled", reader)
                    }
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    params = listOfFeatureFlagParamAdapter.fromJson(reader)
                    if (params == null) {
                        throw Util.unexpectedNull("params", "params", reader)
                    }
                    mask = mask and 0x10.inv()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0x1, 0x4, 0x8 and 0x10 cleared is -30, so id, description, enabled and
        // params were all read. Bit 0x2 is never cleared. Example: JSON with only id and name
        // leaves mask at -2, so the else branch runs.
        if (mask == -30) {
            return FeatureFlag(
                id!!,
                name ?: throw Util.missingProperty("name", "name", reader),
                description,
                isEnabled!!,
                params as List<FeatureFlagParam>
            )
        } else {
            // The extra Int takes the mask and the marker type tells this constructor apart from
            // the primary one; set bits mark which arguments get their defaults.
            val localConstructor = constructorRef ?:
            FeatureFlag::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            return localConstructor.newInstance(
                id,
                name ?: throw Util.missingProperty("name", "name", reader),
                description,
                isEnabled,
                params,
                mask,
                null
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: FeatureFlag?) {
        // Null input is rejected; callers who need null support must wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("enabled")
        booleanAdapter.toJson(writer, value.isEnabled)
        writer.name("params")
        listOfFeatureFlagParamAdapter.toJson(writer, value.params)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FeatureFlag)"
}
