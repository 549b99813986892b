/*
 * Converts between a JSON object holding one required key, appLicensingVerdict, and
 * IntegrityCheckAccount, whose property is named appLisenceVerdict. The LicenseVerdict value
 * itself is read and written by the adapter Moshi supplies for that type. This adapter only
 * requires the value to be present and non-null.
 */
package com.alrenix.sdk.model.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.alrenix.sdk.model.LicenseVerdict;

import com.squareup.moshi.internal.Util;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.Objects;

import kotlin.collections.EmptySet;

public final class IntegrityCheckAccountJsonAdapter extends JsonAdapter<IntegrityCheckAccount> {

    /**
     * The JSON key is spelled appLicensingVerdict, while the property label passed to Moshi and to
     * the error helpers is appLisenceVerdict. Error messages carry both, so renaming the key means
     * updating those calls too.
     */
    private final JsonReader.Options options = JsonReader.Options.of("appLicensingVerdict");

    private final JsonAdapter<LicenseVerdict> licenseVerdictAdapter;

    public IntegrityCheckAccountJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.licenseVerdictAdapter = moshi.adapter(
            LicenseVerdict.class,
            EmptySet.INSTANCE,
            "appLisenceVerdict"
        );
    }

    @Override
    public IntegrityCheckAccount fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // This stays null until the key is read, which is how a missing key is detected after the
        // loop.
        LicenseVerdict appLisenceVerdict = null;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                case -1: {
                    reader.skipName();
                    reader.skipValue();
                    break;
                }
                case 0: {
                    // A null result from the delegate throws here at once, instead of waiting for
                    // the missing-key check.
                    appLisenceVerdict = this.licenseVerdictAdapter.fromJson(reader);
                    if (appLisenceVerdict == null) {
                        throw Util.unexpectedNull(
                            "appLisenceVerdict",
                            "appLicensingVerdict",
                            reader
                        );
                    }
                    break;
                }
            }
        }
        // The closing brace is consumed before the check, so any unknown keys after the verdict
        // have already been skipped.
        reader.endObject();
        if (appLisenceVerdict == null) {
            throw Util.missingProperty(
                "appLisenceVerdict", "appLicensingVerdict", reader
            );
        } else {
            return new IntegrityCheckAccount(appLisenceVerdict);
        }
    }

    @Override
    public void toJson(JsonWriter writer, IntegrityCheckAccount value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null value throws NullPointerException before any output.
        Objects.requireNonNull(
            value,
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        );
        // Exactly one key is written, and the verdict's own shape comes from the delegate adapter.
        writer.beginObject();
        writer.name("appLicensingVerdict");
        this.licenseVerdictAdapter.toJson(writer, value.getAppLisenceVerdict());
        writer.endObject();
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(IntegrityCheckAccount)";
    }
}
