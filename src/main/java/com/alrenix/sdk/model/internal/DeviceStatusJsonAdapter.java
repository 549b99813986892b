/*
 * Converts between a JSON object with one required boolean key, rooted, and DeviceStatus. fromJson
 * skips other keys and fails if rooted is null or absent, and toJson always writes exactly that
 * one key.
 */
package com.alrenix.sdk.model.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.Objects;

import kotlin.collections.EmptySet;

public final class DeviceStatusJsonAdapter extends JsonAdapter<DeviceStatus> {
  private final JsonReader.Options options = JsonReader.Options.of("rooted");

  private final JsonAdapter<Boolean> booleanAdapter;

  public DeviceStatusJsonAdapter(Moshi moshi) {
    super();
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    this.booleanAdapter = moshi.adapter(Boolean.TYPE, EmptySet.INSTANCE, "isRooted");
  }

  @Override
  public DeviceStatus fromJson(JsonReader reader) throws IOException {
    Intrinsics.checkNotNullParameter(reader, "reader");
    reader.beginObject();
    // The value is boxed and starts at null so that an absent key can be told apart from false
    // after the loop.
    Boolean isRooted = null;
    while (reader.hasNext()) {
      switch (reader.selectName(this.options)) {
        case -1 : {
          reader.skipName();
          reader.skipValue();
          break;
        }
        case 0 : {
          // A repeated rooted key overwrites the earlier value.
          isRooted = this.booleanAdapter.fromJson(reader);
          if (isRooted == null) {
            throw Util.unexpectedNull("isRooted", "rooted", reader);
          }
          break;
        }
      }
    }
    reader.endObject();
    // This is checked only after endObject, so a missing key is reported once the whole object has
    // been consumed.
    if (isRooted == null) {
      throw Util.missingProperty("isRooted", "rooted", reader);
    } else {
      return new DeviceStatus(isRooted);
    }
  }

  @Override
  public void toJson(JsonWriter writer, DeviceStatus value) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    // A null value throws NullPointerException before anything is written.
    Objects.requireNonNull(value,
        "value_ was null! Wrap in .nullSafe() to write nullable values.");
    writer.beginObject();
    writer.name("rooted");
    this.booleanAdapter.toJson(writer, value.isRooted());
    writer.endObject();
  }

  @Override
  public String toString() {
    return "GeneratedJsonAdapter(DeviceStatus)";
  }
}
