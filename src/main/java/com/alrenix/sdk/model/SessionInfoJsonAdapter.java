/*
 * Converts between JSON objects and SessionInfo values with Moshi, mapping twelve snake_case keys
 * such as session_id and multi_numbered_challenge onto the model's properties. fromJson reads the
 * object once and keeps each recognised value in a local. For every property that has a default,
 * it also clears one bit in an int mask when that key is seen. After the object ends, it calls
 * either the public constructor or a reflectively found defaults constructor that receives the
 * mask. toJson writes every key back in a fixed order through the same per-type adapters, and the
 * cached reflective constructor is the only mutable state.
 */
package com.alrenix.sdk.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import com.squareup.moshi.internal.Util;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Objects;

import kotlin.collections.EmptySet;

public final class SessionInfoJsonAdapter extends JsonAdapter<SessionInfo> {

  /**
   * The order of these names fixes the indexes selectName returns, so user_id is case 0 and
   * multi_numbered_challenge is case 11. Reordering them without renumbering the switch would send
   * values to the wrong property.
   */
  private final JsonReader.Options options = JsonReader.Options.of("user_id", "session_id",
      "service_id", "type", "approve_combo", "session_token", "factor", "timeout", "extra_info",
      "extra_info_enc", "session_timeout", "multi_numbered_challenge");

  /**
   * This is requested exactly like stringAdapter. Null tolerance comes from fromJson, which checks
   * stringAdapter results by hand but accepts a null from this one.
   */
  private final JsonAdapter<String> nullableStringAdapter;

  private final JsonAdapter<String> stringAdapter;

  private final JsonAdapter<Boolean> booleanAdapter;

  private final JsonAdapter<Long> longAdapter;

  private final JsonAdapter<List<ApproveInfoBody>> nullableListOfApproveInfoBodyAdapter;

  private final JsonAdapter<Integer> intAdapter;

  private final JsonAdapter<List<Integer>> nullableListOfIntAdapter;

  /**
   * Filled lazily with the defaults constructor, and volatile so other threads see the stored
   * value. Threads racing on their first partial object may each repeat the lookup.
   */
  private volatile Constructor<SessionInfo> constructorRef;

  public SessionInfoJsonAdapter(Moshi moshi) {
    super();
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    this.nullableStringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE,
        "userId");
    this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "sessionId");
    this.booleanAdapter = moshi.adapter(Boolean.TYPE, EmptySet.INSTANCE, "approveCombo");
    this.longAdapter = moshi.adapter(Long.TYPE, EmptySet.INSTANCE, "timeout");
    this.nullableListOfApproveInfoBodyAdapter = moshi.adapter(Types
            .newParameterizedType(List.class, ApproveInfoBody.class), EmptySet.INSTANCE,
        "extraInfo");
    this.intAdapter = moshi.adapter(Integer.TYPE, EmptySet.INSTANCE, "sessionTimeout");
    this.nullableListOfIntAdapter = moshi.adapter(Types
        .newParameterizedType(List.class, Integer.class), EmptySet.INSTANCE, "multiNumberedChallenge");
  }

  /**
   * Unknown keys are skipped, and a repeated key overwrites the earlier value. A JSON null for a
   * non-null property fails at once with unexpectedNull, while an absent required key fails only
   * after endObject with missingProperty.
   */
  @Override
  public SessionInfo fromJson(JsonReader reader) throws IOException {
    try {
      Intrinsics.checkNotNullParameter(reader, "reader");
      // Placeholders for the primitive properties. When their key is absent they are still passed
      // as arguments, but the mask bit left set makes the defaults constructor ignore them.
      Boolean boolean$0 = false;
      Long long$0 = 0L;
      Integer int$0 = 0;
      reader.beginObject();
      // All bits start set. Each defaultable property clears the bit at its constructor index, for
      // example approve_combo clears bit 4 (0x10) and timeout clears bit 7 (0x80).
      int mask$0 = -1;
      String _userId = null;
      String _sessionId = null;
      String _serviceId = null;
      String _type = null;
      String _factor = null;
      String _sessionToken = null;
      List<ApproveInfoBody> _extraInfo = null;
      String _extraInfoEncrypted = null;
      List<Integer> _multiNumberedChallenge = null;
      while (reader.hasNext()) {
        switch (reader.selectName(this.options)) {
          case -1 : {
            // On -1 the name is still unconsumed, so both the name and its whole value are skipped
            // to keep the reader aligned.
            reader.skipName();
            reader.skipValue();
            break;
          }
          case 0 : {
            _userId = this.nullableStringAdapter.fromJson(reader);
            break;
          }
          case 1 : {
            _sessionId = this.stringAdapter.fromJson(reader);
            if (_sessionId == null) {
              throw Util.unexpectedNull("sessionId", "session_id", reader);
            }
            break;
          }
          case 2 : {
            _serviceId = this.stringAdapter.fromJson(reader);
            if (_serviceId == null) {
              throw Util.unexpectedNull("serviceId", "service_id", reader);
            }
            break;
          }
          case 3 : {
            _type = this.stringAdapter.fromJson(reader);
            if (_type == null) {
              throw Util.unexpectedNull("type", "type", reader);
            }
            break;
          }
          case 4 : {
            boolean$0 = this.booleanAdapter.fromJson(reader);
            if (boolean$0 == null) {
              throw Util.unexpectedNull("approveCombo", "approve_combo", reader);
            }
            // The bit is cleared only after the null check, so a present but null approve_combo
            // throws instead of falling back to its default.
            mask$0 = mask$0 & 0xffffffef;
            break;
          }
          case 5 : {
            _sessionToken = this.stringAdapter.fromJson(reader);
            if (_sessionToken == null) {
              throw Util.unexpectedNull("sessionToken", "session_token", reader);
            }
            break;
          }
          case 6 : {
            _factor = this.stringAdapter.fromJson(reader);
            if (_factor == null) {
              throw Util.unexpectedNull("factor", "factor", reader);
            }
            break;
          }
          case 7 : {
            long$0 = this.longAdapter.fromJson(reader);
            if (long$0 == null) {
              throw Util.unexpectedNull("timeout", "timeout", reader);
            }
            mask$0 = mask$0 & 0xffffff7f;
            break;
          }
          case 8 : {
            _extraInfo = this.nullableListOfApproveInfoBodyAdapter.fromJson(reader);
            // There is no null check here: a JSON null for extra_info still clears bit 8, so null
            // is passed explicitly instead of the default.
            mask$0 = mask$0 & 0xfffffeff;
            break;
          }
          case 9 : {
            _extraInfoEncrypted = this.nullableStringAdapter.fromJson(reader);
            mask$0 = mask$0 & 0xfffffdff;
            break;
          }
          case 10 : {
            int$0 = this.intAdapter.fromJson(reader);
            if (int$0 == null) {
              throw Util.unexpectedNull("sessionTimeout", "session_timeout", reader);
            }
            mask$0 = mask$0 & 0xfffffbff;
            break;
          }
          case 11 : {
            _multiNumberedChallenge = this.nullableListOfIntAdapter.fromJson(reader);
            mask$0 = mask$0 & 0xfffff7ff;
            break;
          }
          default : {
            break;
          }
        }
      }
      reader.endObject();
      // 0xfffff06f is -1 with bits 4, 7, 8, 9, 10 and 11 cleared, meaning every defaultable key
      // was present and the plain constructor suffices. If only timeout were missing, the mask
      // would be 0xfffff0ef and the reflective path would run.
      if (mask$0 == 0xfffff06f) {
        // Required strings are checked in constructor order, so when several are absent only the
        // first of them is reported.
        if (_sessionId == null) {
          throw Util.missingProperty("sessionId", "session_id", reader);
        } else if (_serviceId == null) {
          throw Util.missingProperty("serviceId", "service_id", reader);
        } else if (_type == null) {
          throw Util.missingProperty("type", "type", reader);
        } else if (_sessionToken == null) {
          throw Util.missingProperty("sessionToken", "session_token", reader);
        } else if (_factor == null) {
          throw Util.missingProperty("factor", "factor", reader);
        } else {
          return new SessionInfo(_userId, _sessionId, _serviceId, _type, boolean$0, _sessionToken,
              _factor, long$0, _extraInfo, _extraInfoEncrypted, int$0, _multiNumberedChallenge);
        }
      } else {
        Object localConstructor = this.constructorRef;
        if (localConstructor == null) {
          // The twelve property types are followed by an int for the mask and the marker class. A
          // signature mismatch surfaces as NoSuchMethodException through rethrow.
          localConstructor = SessionInfo.class.getDeclaredConstructor(String.class, String.class,
              String.class, String.class, Boolean.TYPE, String.class, String.class, Long.TYPE,
              List.class, String.class, Integer.TYPE, List.class, Integer.TYPE,
              Util.DEFAULT_CONSTRUCTOR_MARKER);
          this.constructorRef = (Constructor<SessionInfo>) localConstructor;
          Intrinsics.checkNotNullExpressionValue(localConstructor,
              "SessionInfo::class.java.\u2026his.constructorRef = it }");
        }
        // Fourteen slots hold the twelve values, the mask at index 12 and a null marker at 13.
        Object[] arguments = new Object[14];
        arguments[0] = _userId;
        if (_sessionId == null) {
          throw Util.missingProperty("sessionId", "session_id", reader);
        }
        arguments[1] = _sessionId;
        if (_serviceId == null) {
          throw Util.missingProperty("serviceId", "service_id", reader);
        }
        arguments[2] = _serviceId;
        if (_type == null) {
          throw Util.missingProperty("type", "type", reader);
        }
        arguments[3] = _type;
        arguments[4] = boolean$0;
        if (_sessionToken == null) {
          throw Util.missingProperty("sessionToken", "session_token", reader);
        }
        arguments[5] = _sessionToken;
        if (_factor == null) {
          throw Util.missingProperty("factor", "factor", reader);
        }
        arguments[6] = _factor;
        arguments[7] = long$0;
        arguments[8] = _extraInfo;
        arguments[9] = _extraInfoEncrypted;
        arguments[10] = int$0;
        arguments[11] = _multiNumberedChallenge;
        arguments[12] = mask$0;
        arguments[13] = null;
        Object newInstance = ((Constructor) localConstructor).newInstance(arguments);
        Intrinsics.checkNotNullExpressionValue(newInstance, "localConstructor.newInst\u2026torMarker */ null\n      )");
        return (SessionInfo) newInstance;
      }
    } catch (Throwable thrown) {
      // Every throwable passes on unchanged, including JsonDataException from the checks and
      // IOException from the reader. A failure inside the constructor arrives wrapped in
      // InvocationTargetException from newInstance.
      throw rethrow(thrown);
    }
  }

  @Override
  public void toJson(JsonWriter writer, SessionInfo value) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    Objects.requireNonNull(value,
        "value_ was null! Wrap in .nullSafe() to write nullable values.");
    // All twelve keys are written on each call. Null values of nullable properties go to the
    // writer, whose serializeNulls setting decides whether they appear.
    writer.beginObject();
    writer.name("user_id");
    this.nullableStringAdapter.toJson(writer, value.getUserId());
    writer.name("session_id");
    this.stringAdapter.toJson(writer, value.getSessionId());
    writer.name("service_id");
    this.stringAdapter.toJson(writer, value.getServiceId());
    writer.name("type");
    this.stringAdapter.toJson(writer, value.getType());
    writer.name("approve_combo");
    this.booleanAdapter.toJson(writer, value.getApproveCombo());
    writer.name("session_token");
    this.stringAdapter.toJson(writer, value.getSessionToken());
    writer.name("factor");
    this.stringAdapter.toJson(writer, value.getFactor());
    writer.name("timeout");
    this.longAdapter.toJson(writer, value.getTimeout());
    writer.name("extra_info");
    this.nullableListOfApproveInfoBodyAdapter.toJson(writer, value.getExtraInfo$authenticator());
    writer.name("extra_info_enc");
    this.nullableStringAdapter.toJson(writer, value.getExtraInfoEncrypted$authenticator());
    writer.name("session_timeout");
    this.intAdapter.toJson(writer, value.getSessionTimeout());
    writer.name("multi_numbered_challenge");
    this.nullableListOfIntAdapter.toJson(writer, value.getMultiNumberedChallenge());
    writer.endObject();
  }

  @Override
  public String toString() {
    return "GeneratedJsonAdapter(SessionInfo)";
  }

  // Rethrows checked reflection exceptions without declaring them.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast does nothing at run time, so the original object is thrown as is. The
    // RuntimeException return type only lets callers write throw rethrow(...).
    throw (T) thrown;
  }
}
