/*
 * Converts TotpResponse to and from JSON. fromJson matches keys against a fixed options table,
 * reads values through delegate adapters and clears one mask bit per key seen; the mask then
 * decides between the plain constructor and a cached reflective one that applies defaults. toJson
 * writes all three keys, nulls included.
 */
package com.alrenix.sdk.model.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TotpResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TotpResponse>() {
  /**
   * selectName returns the position in this list, so the 0, 1 and 2 branches in fromJson must keep
   * the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("allowed_factors",
      "enrolled_at", "service_logo")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "allowedFactors")

  /**
   * Shared by enrolled_at and service_logo, and lets null pass through in both directions.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "enrolledAt")

  @Volatile
  private var constructorRef: Constructor<TotpResponse>? = null

  override fun fromJson(reader: JsonReader): TotpResponse {
    var allowedFactors: List<String>? = null
    var enrolledAt: String? = null
    var serviceLogo: String? = null
    // Each bit still set marks a property absent from the JSON, so its default applies.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for allowed_factors throws, because the property is non-null
          // even though its key may be omitted.
          allowedFactors = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "allowedFactors", "allowed_factors", reader)
          // Example: when all three keys are seen, -1 with bits 1, 2 and 4 cleared is binary
          // ...11111000, which is -8.
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          enrolledAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          serviceLogo = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All three properties were present.
    if (mask0 == -8) {
      return TotpResponse(
          allowedFactors = allowedFactors as List<String>,
          enrolledAt = enrolledAt,
          serviceLogo = serviceLogo)
    }
    // Use the synthetic defaults constructor so missing properties get their default values.
    val localConstructor: Constructor<TotpResponse> = this.constructorRef
        ?: TotpResponse::class.java.getDeclaredConstructor(List::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // For example, seeing only enrolled_at leaves mask -3, so allowedFactors becomes an empty list
    // and serviceLogo keeps its null default.
    return localConstructor.newInstance(allowedFactors, enrolledAt, serviceLogo, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: TotpResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("allowed_factors")
    listOfStringAdapter.toJson(writer, value.allowedFactors)
    writer.name("enrolled_at")
    nullableStringAdapter.toJson(writer, value.enrolledAt)
    writer.name("service_logo")
    nullableStringAdapter.toJson(writer, value.serviceLogo)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(TotpResponse)"
}
