/*
 * Converts AccountStatus to and from a JSON object with snake_case keys, passing each value to a
 * Moshi adapter fetched once in the constructor. fromJson reads keys in any order into locals and
 * records in a bitmask which defaulted properties appeared. It then builds the object through the
 * plain constructor, or through a reflected defaults constructor cached in constructorRef when
 * some defaults are still needed. toJson writes the nine keys in a fixed order.
 */
package com.alrenix.sdk.model

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class AccountStatusJsonAdapter(moshi: Moshi) : com.squareup.moshi.JsonAdapter<AccountStatus>() {

    /**
     * The index of each name here is the value selectName returns, so this order must match the
     * when branches 0 to 8 in fromJson.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("user_id", "username", "enrolled", "enrolled_at", "service_name",
                    "service_logo", "allowed_factors", "sessions", "locked_out")

    /**
     * stringAdapter and nullableStringAdapter request the same String adapter; the first is used
     * where a null result is rejected, the second where null is stored as is.
     */
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "userId")

    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "username")

    private val booleanAdapter: com.squareup.moshi.JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isEnrolled")

    private val dateAdapter: com.squareup.moshi.JsonAdapter<Date> =
            moshi.adapter(Date::class.java, emptySet(), "enrolledAt")

    private val listOfStringAdapter: com.squareup.moshi.JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(
                    List::class.java, String::class.java), emptySet(), "allowedFactors")

    private val listOfSessionInfoAdapter: com.squareup.moshi.JsonAdapter<List<SessionInfo>> =
            moshi.adapter(Types.newParameterizedType(
                    List::class.java, SessionInfo::class.java), emptySet(), "sessionInfos")

    @Volatile
    private var constructorRef: Constructor<AccountStatus>? = null

    override fun fromJson(reader: JsonReader): AccountStatus {
        reader.beginObject()

        var userId: String? = null
        var username: String? = null
        // Starts as false, not null; if the key is absent, bit 4 stays set and the defaults
        // constructor applies the class default instead of this value.
        var isEnrolled: Boolean? = false
        var enrolledAt: Date? = null
        var serviceName: String? = null
        var serviceLogo: String? = null
        var allowedFactors: List<String>? = null
        var sessionInfos: List<SessionInfo>? = null
        var lockedOut: Boolean? = null
        // Bits cleared for each property with a default value that was present in the JSON
        var mask = -1

        while (reader.hasNext()) {
            // Unknown keys make selectName return -1, and both the name and its value are skipped,
            // so extra fields do not fail parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // userId, enrolledAt and lockedOut clear no mask bit: an explicit JSON null throws
                // unexpectedNull at once, while an absent key is caught only after endObject by
                // missingProperty.
                0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                        "user_id", reader)
                1 -> {
                    username = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    isEnrolled =
                            (booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                    "isEnrolled", "enrolled", reader))
                    mask = mask and 4.inv()
                }
                3 -> enrolledAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "enrolledAt", "enrolled_at", reader)
                4 -> {
                    serviceName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    serviceLogo = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    allowedFactors =
                            (listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                    "allowedFactors", "allowed_factors", reader))
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    sessionInfos =
                            (listOfSessionInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                    "sessionInfos", "sessions", reader))
                    mask = mask and 0x80.inv()
                }
                8 -> lockedOut = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lockedOut", "locked_out", reader)
            }
        }

        reader.endObject()

        // Clearing bits 2, 4, 0x10, 0x20, 0x40 and 0x80 from -1 subtracts 246 and gives -247, so
        // this test holds only when all six defaulted keys appeared and no default is needed; for
        // example, a missing service_logo leaves 0x20 set, making mask -215 and taking the else
        // branch.
        return if (mask == -247) {
            AccountStatus(
                    userId ?: throw Util.missingProperty("userId", "user_id", reader),
                    username,
                    isEnrolled!!,
                    enrolledAt ?: throw Util.missingProperty("enrolledAt", "enrolled_at", reader),
                    serviceName,
                    serviceLogo,
                    allowedFactors as List<String>,
                    sessionInfos as List<SessionInfo>,
                    lockedOut ?: throw Util.missingProperty("lockedOut", "locked_out", reader)
            )
        } else {
            // Looks up the Kotlin synthetic constructor taking the nine properties, an Int mask
            // and the marker type; each bit still set in the mask makes it use that property's
            // default instead of the passed value, which is why null or false locals can be passed
            // here.
            val localConstructor = constructorRef
                    ?: AccountStatus::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, Boolean::class.javaPrimitiveType,
                            Date::class.java, String::class.java, String::class.java, List::class.java,
                            List::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { constructorRef = it }

            // The trailing null fills the marker parameter; the required properties are still
            // checked with missingProperty before the call.
            localConstructor.newInstance(
                    userId ?: throw Util.missingProperty("userId", "user_id", reader),
                    username,
                    isEnrolled,
                    enrolledAt ?: throw Util.missingProperty("enrolledAt", "enrolled_at", reader),
                    serviceName,
                    serviceLogo,
                    allowedFactors,
                    sessionInfos,
                    lockedOut ?: throw Util.missingProperty("lockedOut", "locked_out", reader),
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AccountStatus?) {
        // A null value is rejected; callers who need null support wrap this adapter with nullSafe,
        // as the message says.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // Keys are written in the same order as options, and each value goes through the same
        // adapter that fromJson uses to read it.
        writer.beginObject()
        writer.name("user_id")
        stringAdapter.toJson(writer, value.userId)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value.username)
        writer.name("enrolled")
        booleanAdapter.toJson(writer, value.isEnrolled)
        writer.name("enrolled_at")
        dateAdapter.toJson(writer, value.enrolledAt)
        writer.name("service_name")
        nullableStringAdapter.toJson(writer, value.serviceName)
        writer.name("service_logo")
        nullableStringAdapter.toJson(writer, value.serviceLogo)
        writer.name("allowed_factors")
        listOfStringAdapter.toJson(writer, value.allowedFactors)
        writer.name("sessions")
        listOfSessionInfoAdapter.toJson(writer, value.sessionInfos)
        writer.name("locked_out")
        booleanAdapter.toJson(writer, value.lockedOut)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AccountStatus)"
    }


}
