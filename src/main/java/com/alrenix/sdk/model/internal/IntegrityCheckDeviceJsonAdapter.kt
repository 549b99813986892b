/*
 * Converts IntegrityCheckDevice to and from a JSON object whose only handled key is
 * "deviceRecognitionVerdict", passing the list of DeviceVerdict values to an adapter fetched from
 * Moshi once per instance. While reading, a bitmask records whether that key appeared. The mask
 * then chooses between the plain constructor and a defaults constructor found by reflection and
 * cached in a volatile field.
 */
package com.alrenix.sdk.model.internal

import com.alrenix.sdk.model.DeviceVerdict
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class IntegrityCheckDeviceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IntegrityCheckDevice>() {

    private val options: JsonReader.Options =
            JsonReader.Options.of("deviceRecognitionVerdict")

    private val listOfDeviceVerdictAdapter: JsonAdapter<List<DeviceVerdict>> =
        moshi.adapter(Types.newParameterizedType(
            MutableList::class.java, DeviceVerdict::class.java), emptySet(), "_verdict")

    override fun toString(): String = "GeneratedJsonAdapter(IntegrityCheckDevice)"

    override fun fromJson(reader: JsonReader): IntegrityCheckDevice {
        var _verdict: List<DeviceVerdict>? = null
        var _mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws instead of being stored, and a repeated key overwrites
                // the earlier list.
                0 -> { _verdict = listOfDeviceVerdictAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_verdict", "deviceRecognitionVerdict", reader)
                    // Clearing bit 0 marks the verdict as supplied: -1 and 0xfffffffe gives -2.
                    _mask = _mask and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask is -2 only when the key was read. If the key was absent, bit 0 stays set, so
        // the defaults constructor gets mask -1 and a null verdict, and it fills that parameter's
        // default.
        if (_mask == 0xfffffffe.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return IntegrityCheckDevice(
                _verdict as List<DeviceVerdict>
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                IntegrityCheckDevice::class.java.getDeclaredConstructor(
                        MutableList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                _verdict,
            _mask,
            null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: IntegrityCheckDevice?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceRecognitionVerdict")
        listOfDeviceVerdictAdapter.toJson(writer, value._verdict)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<IntegrityCheckDevice>? = null
}
