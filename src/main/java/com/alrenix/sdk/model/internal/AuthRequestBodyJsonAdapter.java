/*
 * Converts between JSON objects and AuthRequestBody values with Moshi, mapping reply,
 * user_presence_verification, session_token, adaptive_observations, choice and device_status onto
 * the model's properties. fromJson requires reply and user_presence_verification, and tracks the
 * four optional keys in an int mask. When all four were present it calls the constructor directly.
 * Otherwise it passes the mask to a cached, reflectively found defaults constructor. toJson writes
 * all six keys in a fixed order.
 */
package com.alrenix.sdk.model.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import com.alrenix.sdk.model.UserPresenceVerification;

import com.squareup.moshi.internal.Util;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.Objects;

import kotlin.collections.EmptySet;

public final class AuthRequestBodyJsonAdapter extends JsonAdapter<AuthRequestBody> {

  /**
   * selectName indexes follow this order, so reply is case 0 and device_status is case 5.
   */
  private final JsonReader.Options options = JsonReader.Options.of("reply", "user_presence_verification", "session_token", "adaptive_observations", "choice", "device_status");

  private final JsonAdapter<String> stringAdapter;

  private final JsonAdapter<UserPresenceVerification> userPresenceVerificationAdapter;

  private final JsonAdapter<String> nullableStringAdapter;

  /**
   * Map values are typed Object, so the adapter Moshi supplies decides their Java types; nothing
   * here checks them.
   */
  private final JsonAdapter<Map<String, Object>> nullableMapOfStringAnyAdapter;

  /**
   * This uses boxed Integer rather than Integer.TYPE, so a JSON null for choice is stored as null.
   */
  private final JsonAdapter<Integer> nullableIntAdapter;

  private final JsonAdapter<DeviceStatus> nullableDeviceStatusAdapter;

  private volatile Constructor<AuthRequestBody> constructorRef;

  public AuthRequestBodyJsonAdapter(Moshi moshi) {
    super();
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "reply");
    this.userPresenceVerificationAdapter = moshi.adapter(UserPresenceVerification.class, EmptySet.INSTANCE, "userPresence");
    this.nullableStringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "sessionToken");
    this.nullableMapOfStringAnyAdapter = moshi.adapter(Types.newParameterizedType(Map.class, String.class, Object.class), EmptySet.INSTANCE, "collection");
    this.nullableIntAdapter = moshi.adapter(Integer.class, EmptySet.INSTANCE, "multinumberChallengeChoice");
    this.nullableDeviceStatusAdapter = moshi.adapter(DeviceStatus.class, EmptySet.INSTANCE, "deviceStatus");
  }

  @Override
  public AuthRequestBody fromJson(JsonReader reader) throws IOException {
    try {
      Intrinsics.checkNotNullParameter(reader, "reader");
      reader.beginObject();
      // Bits 2 to 5 stand for session_token, adaptive_observations, choice and device_status,
      // matching their constructor indexes. A bit left set means that key was absent.
      int mask$0 = -1;

      String _reply = null;
      UserPresenceVerification _userPresenceVerification = null;
      String _sessionToken = null;
      Map<String, Object> _collection = null;
      Integer _multinumberChallengeChoice = null;
      DeviceStatus _deviceStatus = null;
      while (reader.hasNext()) {
        switch (reader.selectName(this.options)) {
          case -1 : {
            reader.skipName();
            reader.skipValue();
            break;
          }
          case 0 : {
            _reply = this.stringAdapter.fromJson(reader);
            if (_reply == null) {
              throw Util.unexpectedNull("reply", "reply", reader);
            }
            break;
          }
          case 1 : {
            _userPresenceVerification = this.userPresenceVerificationAdapter.fromJson(reader);
            if (_userPresenceVerification == null) {
              throw Util.unexpectedNull("userPresence", "user_presence_verification", reader);
            }
            break;
          }
          case 2 : {
            _sessionToken = this.nullableStringAdapter.fromJson(reader);
            // A present key clears its bit even when its value is JSON null, so an explicit null
            // replaces the default instead of triggering it.
            mask$0 = mask$0 & 0xfffffffb;
            break;
          }
          case 3 : {
            _collection = this.nullableMapOfStringAnyAdapter.fromJson(reader);
            mask$0 = mask$0 & 0xfffffff7;
            break;
          }
          case 4 : {
            _multinumberChallengeChoice = this.nullableIntAdapter.fromJson(reader);
            mask$0 = mask$0 & 0xffffffef;
            break;
          }
          case 5 : {
            _deviceStatus = this.nullableDeviceStatusAdapter.fromJson(reader);
            mask$0 = mask$0 & 0xffffffdf;
            break;
          }
        }
      }
      reader.endObject();
      // 0xffffffc3 is -1 with bits 2 to 5 cleared. For example, a body with only reply,
      // user_presence_verification and session_token ends at 0xfffffffb. The reflective
      // constructor then fills adaptive_observations, choice and device_status with their
      // defaults.
      if (mask$0 == 0xffffffc3) {
        if (_reply == null) {
          throw Util.missingProperty("reply", "reply", reader);
        } else if (_userPresenceVerification == null) {
          throw Util.missingProperty("userPresence", "user_presence_verification", reader);
        } else {
          return new AuthRequestBody(_reply, _userPresenceVerification, _sessionToken, _collection, _multinumberChallengeChoice, _deviceStatus);
        }
      } else {
        Object localConstructor = this.constructorRef;
        if (localConstructor == null) {
          // The six property types are followed by the int mask and the marker class. The choice
          // parameter is Integer.class, so it can receive null.
          localConstructor = AuthRequestBody.class.getDeclaredConstructor(String.class, UserPresenceVerification.class, String.class, Map.class, Integer.class, DeviceStatus.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
          this.constructorRef = (Constructor<AuthRequestBody>) localConstructor;
          Intrinsics.checkNotNullExpressionValue(localConstructor, "AuthRequestBody::class.j\u2026his.constructorRef = it }");
        }
        // Eight slots hold the six values, the mask at index 6 and a null marker at 7.
        Object[] arguments = new Object[8];
        if (_reply == null) {
          throw Util.missingProperty("reply", "reply", reader);
        }
        arguments[0] = _reply;
        if (_userPresenceVerification == null) {
          throw Util.missingProperty("userPresence", "user_presence_verification", reader);
        }
        arguments[1] = _userPresenceVerification;
        arguments[2] = _sessionToken;
        arguments[3] = _collection;
        arguments[4] = _multinumberChallengeChoice;
        arguments[5] = _deviceStatus;
        arguments[6] = mask$0;
        arguments[7] = null;
        Object newInstance = ((Constructor) localConstructor).newInstance(arguments);
        Intrinsics.checkNotNullExpressionValue(newInstance, "localConstructor.newInst\u2026torMarker */ null\n      )");
        return (AuthRequestBody) newInstance;
      }
    } catch (Throwable thrown) {
      // JsonDataException, IOException and reflection failures all propagate unchanged. A failure
      // inside the constructor arrives as InvocationTargetException.
      throw rethrow(thrown);
    }
  }

  @Override
  public void toJson(JsonWriter writer, AuthRequestBody value) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");

    // Every key is written on each call. Nullable entries hand null to the writer, whose
    // serializeNulls setting decides whether they appear.
    writer.beginObject();
    writer.name("reply");
    this.stringAdapter.toJson(writer, value.getReply());

    writer.name("user_presence_verification");
    this.userPresenceVerificationAdapter.toJson(writer, value.getUserPresence());

    writer.name("session_token");
    this.nullableStringAdapter.toJson(writer, value.getSessionToken());

    writer.name("adaptive_observations");
    this.nullableMapOfStringAnyAdapter.toJson(writer, value.getCollection());

    writer.name("choice");
    this.nullableIntAdapter.toJson(writer, value.getMultinumberChallengeChoice());

    writer.name("device_status");
    this.nullableDeviceStatusAdapter.toJson(writer, value.getDeviceStatus());

    writer.endObject();
  }

  @Override
  public String toString() {
    return "GeneratedJsonAdapter(AuthRequestBody)";
  }

  // Rethrows checked reflection exceptions without declaring them.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast has no effect at run time, so the caught object itself is thrown.
    throw (T) thrown;
  }

}
