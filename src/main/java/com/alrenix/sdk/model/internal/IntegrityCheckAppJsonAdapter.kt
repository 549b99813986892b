/*
 * Reads and writes IntegrityCheckApp as JSON with Moshi, one field at a time. fromJson matches
 * each key against a fixed option list and hands each value to an adapter obtained once from the
 * Moshi instance. It then builds the object through the primary constructor or, when the digest
 * list is absent, through Kotlin's default-argument constructor so that emptyList() applies.
 * toJson writes the four keys in the same order.
 */
package com.alrenix.sdk.model.internal

import com.alrenix.sdk.model.AppVerdict
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class IntegrityCheckAppJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IntegrityCheckApp>() {

    /**
     * selectName returns the index of a key in this list, 0 to 3, or -1 for any other key, and the
     * branches in fromJson rely on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "appRecognitionVerdict",
        "certificateSha256Digest",
        "packageName",
        "versionCode"
    )

    private val appVerdictAdapter: JsonAdapter<AppVerdict> = moshi.adapter(
        AppVerdict::class.java,
        emptySet(),
        "verdict"
    )

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ),
        emptySet(),
        "certificateDigest"
    )

    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "packageName"
    )

    /**
     * Looked up by reflection when first needed, then cached. Concurrent first calls may each look
     * it up, which only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<IntegrityCheckApp>? = null

    public override fun fromJson(reader: JsonReader): IntegrityCheckApp {
        var verdict: AppVerdict? = null
        var certificateDigest: List<String>? = null
        var packageName: String? = null
        var versionCode: String? = null
        // Each set bit marks a constructor parameter still missing. Starting at -1 marks every one
        // as missing, and only bit 1, the digest list, is ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    verdict =
                        appVerdictAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "verdict",
                            "appRecognitionVerdict",
                            reader
                        )
                }

                1 -> {
                    certificateDigest =
                        listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "certificateDigest",
                            "certificateSha256Digest",
                            reader
                        )
                    // Clears bit 1 once a non-null list has been read: -1 and 0x02.inv() gives -3.
                    mask0 = mask0 and 0x02.inv()
                }

                // An absent key leaves the value null, since no missing-property check applies to
                // these two fields.
                2 -> packageName = nullableStringAdapter.fromJson(reader)
                3 -> versionCode = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // unknown property
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A mask of -3 means the digest list was read, so the primary constructor takes it
        // directly and the cast cannot fail.
        return if (mask0 == -3) {
            IntegrityCheckApp(
                verdict = verdict ?: throw Util.missingProperty("verdict", "appRecognitionVerdict", reader),
                certificateDigest = certificateDigest as List<String>,
                packageName = packageName,
                versionCode = versionCode
            )
        } else {
            // Here the digest list is null. The default-argument constructor takes the mask, with
            // bit 1 still set, plus the marker, and substitutes emptyList() for the flagged
            // parameter.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<IntegrityCheckApp> = this.constructorRef
                ?: IntegrityCheckApp::class.java.getDeclaredConstructor(
                    AppVerdict::class.java,
                    List::class.java,
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                verdict ?: throw Util.missingProperty("verdict", "appRecognitionVerdict", reader),
                certificateDigest,
                packageName,
                versionCode,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every key in the order of the options list; a null argument is rejected rather than
     * written.
     */
    public override fun toJson(writer: JsonWriter, value: IntegrityCheckApp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appRecognitionVerdict")
        appVerdictAdapter.toJson(writer, value.verdict)
        writer.name("certificateSha256Digest")
        listOfStringAdapter.toJson(writer, value.certificateDigest)
        writer.name("packageName")
        nullableStringAdapter.toJson(writer, value.packageName)
        writer.name("versionCode")
        nullableStringAdapter.toJson(writer, value.versionCode)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(IntegrityCheckApp)"
}
