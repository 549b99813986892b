/*
 * Converts AccountsStatus to and from JSON with Moshi, passing each of the four snake_case keys to
 * a delegate adapter taken from the Moshi instance. fromJson accepts the keys in any order and
 * records in a bit mask which ones appeared. If all four appeared it calls the primary
 * constructor; otherwise it calls a reflective constructor that fills in the Kotlin defaults.
 * toJson always writes all four keys in a fixed order. The reflected constructor is cached in a
 * field shared across calls.
 */
package com.alrenix.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor
import java.util.Objects

class AccountsStatusJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AccountsStatus>() {
    /**
     * The position of each name here is the index selectName returns, so reordering these names
     * would send values to the wrong branch in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("accounts", "feature_flags", "messages", "needs_token_reset")

    private val listOfAccountStatusAdapter: JsonAdapter<List<AccountStatus>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AccountStatus::class.java),
            emptySet(), "statuses")

    private val listOfFeatureFlagAdapter: JsonAdapter<List<FeatureFlag>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FeatureFlag::class.java),
            emptySet(), "featureFlags")

    private val listOfApiMessageAdapter: JsonAdapter<List<ApiMessage>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiMessage::class.java),
            emptySet(), "messages")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "needsTokenReset")

    @Volatile
    private var constructorRef: Constructor<AccountsStatus>? = null

    override fun fromJson(reader: JsonReader): AccountsStatus? {
        var statuses: List<AccountStatus>? = null
        var featureFlags: List<FeatureFlag>? = null
        var messages: List<ApiMessage>? = null
        // A starting value here does not decide the result, because the mask tells the defaults
        // constructor which properties to replace with their defaults.
        var needsTokenReset: Boolean? = false

        // Each bit still set marks a property that was absent and takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key that is present but holds an explicit JSON null throws instead of
                    // falling back to the default.
                    statuses = listOfAccountStatusAdapter.fromJson(
                        reader)
                        ?: throw Util.unexpectedNull("statuses", "accounts", reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    featureFlags = listOfFeatureFlagAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("featureFlags",
                            "feature_flags", reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    messages = listOfApiMessageAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("messages", "messages", reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    needsTokenReset = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("needsTokenReset",
                            "needs_token_reset", reader)
                    mask0 = mask0 and 8.inv()
                }

                -1 -> {
                    // Unknown keys are dropped together with their values, so extra server fields
                    // do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 to 3 of -1 leaves binary ...11110000, which is -16, so this branch runs
        // only when every key appeared.
        return if (mask0 == -16) {
            AccountsStatus(
                statuses as List<AccountStatus>,
                featureFlags as List<FeatureFlag>,
                messages as List<ApiMessage>,
                needsTokenReset!!
            )
        } else {
            // The lookup runs once, and later parses reuse the cached reference; @Volatile makes a
            // stored reference visible to other threads.
            val localConstructor: Constructor<AccountsStatus> = this.constructorRef
                ?: AccountsStatus::class.java.getDeclaredConstructor(
                    List::class.java, List::class.java, List::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef = it
                }
            // For example, with only accounts and messages present, the mask is -1 and ~1 and ~4 =
            // -6, which leaves bits 1 and 3 set, so featureFlags and needsTokenReset take their
            // defaults.
            localConstructor.newInstance(statuses, featureFlags, messages, needsTokenReset, mask0, null)
        }
    }

    /**
     * A null value throws NullPointerException here; to write null, the adapter must be wrapped
     * with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: AccountsStatus?) = Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.").let { _ ->
        writer.beginObject()
        writer.name("accounts")
        listOfAccountStatusAdapter.toJson(writer, value!!.statuses)
        writer.name("feature_flags")
        listOfFeatureFlagAdapter.toJson(writer, value.featureFlags)
        writer.name("messages")
        listOfApiMessageAdapter.toJson(writer, value.messages)
        writer.name("needs_token_reset")
        booleanAdapter.toJson(writer, value.needsTokenReset)
        writer.endObject()
        Unit
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("AccountsStatus").append(')')
    }
}
