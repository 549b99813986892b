/*
 * Converts DeviceInfo to and from JSON with Moshi, using the same keys as its Json annotations.
 * Reading puts each key into a nullable local, rejects explicit JSON nulls, and tracks in a bit
 * mask which defaulted fields were present. When all defaulted fields were read, the primary
 * constructor is called directly. Otherwise the Kotlin default-argument constructor is found by
 * reflection, cached, and given the mask so that absent fields take their declared defaults.
 * Writing emits all nine keys in a fixed order.
 */
package com.alrenix.sdk.model.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class DeviceInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeviceInfo>() {
    /**
     * Cached synthetic constructor, set by the first read that lacks a defaulted key; concurrent
     * first reads may each look it up, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<DeviceInfo>? = null

    /**
     * The position of each name here is the selectName result matched in fromJson, so this order
     * must stay aligned with the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "build",
        "mobile_app_version", "device_udid", "device_token", "device_type", "name", "model",
        "os_version", "capabilities"
    )

    /**
     * One shared adapter reads and writes all eight String fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "build")

    /**
     * Reads and writes capabilities as a JSON array of strings.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(
        Types.newParameterizedType(
            MutableList::class.java,
            String::class.java
        ), emptySet(), "capabilities"
    )

    override fun fromJson(reader: JsonReader): DeviceInfo? {
        var build: String? = null
        var mobileAppVersion: String? = null
        var deviceUdid: String? = null
        var deviceToken: String? = null
        var deviceType: String? = null
        var name: String? = null
        var model: String? = null
        var osversion: String? = null
        var capabilities: List<String>? = null
        // Bit i set means constructor parameter i takes its default. Starting at -1 marks every
        // parameter as defaulted, and reading a defaulted key clears its bit; device_type is
        // parameter 4, hence 0x10.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields don't fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key present with a JSON null value throws at once; only an absent key
                    // counts as missing. A repeated key overwrites the earlier value.
                    build = stringAdapter.fromJson(reader)
                    if (build == null) {
                        throw Util.unexpectedNull("build", "build", reader)
                    }
                }
                1 -> {
                    mobileAppVersion = stringAdapter.fromJson(reader)
                    if (mobileAppVersion == null) {
                        throw Util.unexpectedNull(
                            "mobileAppVersion",
                            "mobile_app_version",
                            reader
                        )
                    }
                }
                2 -> {
                    deviceUdid = stringAdapter.fromJson(reader)
                    if (deviceUdid == null) {
                        throw Util.unexpectedNull("deviceUdid", "device_udid", reader)
                    }
                }
                3 -> {
                    deviceToken = stringAdapter.fromJson(reader)
                    if (deviceToken == null) {
                        throw Util.unexpectedNull("deviceToken", "device_token", reader)
                    }
                }
                4 -> {
                    deviceType = stringAdapter.fromJson(reader)
                    if (deviceType == null) {
                        throw Util.unexpectedNull("deviceType", "device_type", reader)
                    }
                    // Clearing bit 4 makes the constructor keep the parsed device_type instead of
                    // its default.
                    mask0 = mask0 and (0x10.inv())
                }
                5 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                    mask0 = mask0 and (0x20.inv())
                }
                6 -> {
                    model = stringAdapter.fromJson(reader)
                    if (model == null) {
                        throw Util.unexpectedNull("model", "model", reader)
                    }
                    mask0 = mask0 and (0x40.inv())
                }
                7 -> {
                    osversion = stringAdapter.fromJson(reader)
                    if (osversion == null) {
                        throw Util.unexpectedNull("osversion", "os_version", reader)
                    }
                    mask0 = mask0 and (0x80.inv())
                }
                8 -> {
                    capabilities = listOfStringAdapter.fromJson(reader)
                    if (capabilities == null) {
                        throw Util.unexpectedNull("capabilities", "capabilities", reader)
                    }
                    mask0 = mask0 and (0x100.inv())
                }
                else -> {}
            }
        }
        reader.endObject()
        // Every property with a default value was read, so the primary constructor can be used
        if (mask0 == -497) {
            // -497 is -1 with bits 0x10 through 0x100 cleared (0x1F0 is 496). The four required
            // fields have no mask bits, so they still need their own presence checks here.
            if (build == null) {
                throw Util.missingProperty("build", "build", reader)
            }
            if (mobileAppVersion == null) {
                throw Util.missingProperty("mobileAppVersion", "mobile_app_version", reader)
            }
            if (deviceUdid == null) {
                throw Util.missingProperty("deviceUdid", "device_udid", reader)
            }
            if (deviceToken == null) {
                throw Util.missingProperty("deviceToken", "device_token", reader)
            }
            // The !! casts on defaulted fields hold, because each branch that assigns them also
            // clears their bit only after throwing on null.
            return DeviceInfo(
                build,
                mobileAppVersion,
                deviceUdid,
                deviceToken,
                deviceType!!,
                name!!,
                model!!,
                osversion!!,
                capabilities!!
            )
        } else {
            // The synthetic constructor takes the nine fields, then the Int mask and a marker
            // argument, and substitutes defaults where a bit is set. Example: if only device_type
            // is absent, bits 0x20 through 0x100 are cleared, bit 0x10 remains set, and deviceType
            // becomes "android".
            @Suppress("UNCHECKED_CAST") val constructor:
                Constructor<DeviceInfo> =
                this.constructorRef ?: DeviceInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Required fields have no default, so a missing key throws a missingProperty error
            // whatever the mask holds.
            if (build == null) {
                throw Util.missingProperty("build", "build", reader)
            }
            if (mobileAppVersion == null) {
                throw Util.missingProperty("mobileAppVersion", "mobile_app_version", reader)
            }
            if (deviceUdid == null) {
                throw Util.missingProperty("deviceUdid", "device_udid", reader)
            }
            if (deviceToken == null) {
                throw Util.missingProperty("deviceToken", "device_token", reader)
            }
            // Unread defaulted locals are passed as null; their still-set mask bits make the
            // constructor ignore them.
            return constructor.newInstance(
                build,
                mobileAppVersion,
                deviceUdid,
                deviceToken,
                deviceType,
                name,
                model,
                osversion,
                capabilities,
                mask0,
                null
            )// DefaultConstructorMarker
        }
    }

    override fun toJson(writer: JsonWriter, value: DeviceInfo?) {
        // A null value throws IllegalArgumentException; callers that need nulls must wrap the
        // adapter with nullSafe().
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        // Defaulted fields are written too, so the output always carries all nine keys. Reading
        // that output back therefore takes the direct-constructor path.
        writer.beginObject()
        writer.name("build")
        stringAdapter.toJson(writer, value.build)
        writer.name("mobile_app_version")
        stringAdapter.toJson(writer, value.mobileAppVersion)
        writer.name("device_udid")
        stringAdapter.toJson(writer, value.deviceUdid)
        writer.name("device_token")
        stringAdapter.toJson(writer, value.deviceToken)
        writer.name("device_type")
        stringAdapter.toJson(writer, value.deviceType)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("model")
        stringAdapter.toJson(writer, value.model)
        writer.name("os_version")
        stringAdapter.toJson(writer, value.osversion)
        writer.name("capabilities")
        listOfStringAdapter.toJson(writer, value.capabilities)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("DeviceInfo").append(')')
    }
}
