/*
 * Reads and writes FeatureFlagParam as a JSON object with keys enabled and service_ids, following
 * the same pattern as the FeatureFlag adapter. A mask records which keys arrived. Input with both
 * keys uses the primary constructor, and partial input goes through a cached defaults-aware
 * constructor. Unknown keys are skipped, and toJson always writes both keys.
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

class FeatureFlagParamJsonAdapter(moshi: Moshi) : JsonAdapter<FeatureFlagParam>() {
    private val options: JsonReader.Options = JsonReader.Options.of("enabled", "service_ids")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "isEnabled")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "serviceIds")

    @Volatile
    private var constructorRef: Constructor<FeatureFlagParam>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): FeatureFlagParam {
        // false is only a placeholder for the primitive slot; if enabled is absent, its mask bit
        // stays set and the constructor default applies.
        var isEnabled: Boolean? = false
        var serviceIds: List<String>? = null
        reader.beginObject()
        // Each bit still set marks a property that falls back to its constructor default
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    isEnabled = booleanAdapter.fromJson(reader)
                    // A JSON null for either key throws instead of using the default.
                    if (isEnabled == null) {
                        throw Util.unexpectedNull("isEnabled", "enabled", reader)
                    }
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    serviceIds = listOfStringAdapter.fromJson(reader)
                    if (serviceIds == null) {
                        throw Util.unexpectedNull("serviceIds", "service_ids", reader)
                    }
                    mask = mask and 0x2.inv()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0x1 and 0x2 cleared is -4, meaning both keys were read. Example:
        // {"enabled": true} leaves mask at -3, so serviceIds takes its default empty list.
        if (mask == -4) {
            return FeatureFlagParam(
                isEnabled!!,
                serviceIds as List<String>
            )
        } else {
            // Looked up once and kept in constructorRef; the trailing Int and marker parameters
            // select the constructor that applies defaults for set mask bits.
            val localConstructor = constructorRef ?:
            FeatureFlagParam::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            return localConstructor.newInstance(
                isEnabled,
                serviceIds,
                mask,
                null
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: FeatureFlagParam?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value.isEnabled)
        writer.name("service_ids")
        listOfStringAdapter.toJson(writer, value.serviceIds)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FeatureFlagParam)"
}
