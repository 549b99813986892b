/*
 * Converts a JSON object with the keys reply, user_presence_verification and adaptive_observations
 * into a QRReplyRequest and back. reply and user_presence_verification are required and may not be
 * null; adaptive_observations may be null and may also be missing. fromJson clears a mask bit when
 * adaptive_observations appears. It then calls the three-argument constructor if that key was
 * present, or else a cached reflective constructor that takes the mask, so the request's default
 * collection is used. toJson always writes all three keys in that order.
 */
package com.alrenix.sdk.model.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.alrenix.sdk.adaptive.model.AdaptiveCollection;
import com.alrenix.sdk.model.UserPresenceVerification;

import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Objects;

import kotlin.collections.EmptySet;

public final class QRReplyRequestJsonAdapter extends JsonAdapter<QRReplyRequest> {
  private final JsonReader.Options options;
  private final JsonAdapter<String> stringAdapter;
  private final JsonAdapter<UserPresenceVerification> userPresenceVerificationAdapter;
  private final JsonAdapter<AdaptiveCollection> nullableAdaptiveCollectionAdapter;
  /**
   * Set by the first fromJson call that needs the default-aware constructor, then reused by later
   * calls.
   */
  private volatile Constructor<QRReplyRequest> constructorRef;

  public QRReplyRequestJsonAdapter(Moshi moshi) {
    // selectName returns 0, 1 or 2 in this key order, and the branches in fromJson rely on that.
    JsonReader.Options options = JsonReader.Options.of("reply", "user_presence_verification", "adaptive_observations");
    this.options = options;
    JsonAdapter<String> replyAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "reply");
    this.stringAdapter = replyAdapter;
    JsonAdapter<UserPresenceVerification> userPresenceAdapter = moshi.adapter(UserPresenceVerification.class, EmptySet.INSTANCE, "userPresence");
    this.userPresenceVerificationAdapter = userPresenceAdapter;
    // Results from this adapter are never null-checked, so JSON null is accepted for
    // adaptive_observations.
    JsonAdapter<AdaptiveCollection> collectionAdapter = moshi.adapter(AdaptiveCollection.class, EmptySet.INSTANCE, "collection");
    this.nullableAdaptiveCollectionAdapter = collectionAdapter;
  }

  @Override
  public QRReplyRequest fromJson(JsonReader reader) throws IOException {
    try {
      reader.beginObject();
      // Only bit 2 (value 4) is ever cleared, so after the loop the mask is either -1 or -5.
      int mask0 = -1;
      String reply = null;
      UserPresenceVerification userPresence = null;
      AdaptiveCollection collection = null;
      while (reader.hasNext()) {
        int selectName = reader.selectName(this.options);
        if (selectName != -1) {
          if (selectName == 0) {
            String parsedReply = this.stringAdapter.fromJson(reader);
            if (parsedReply == null) {
              throw Util.unexpectedNull("reply", "reply", reader);
            }
            reply = parsedReply;
          } else if (selectName == 1) {
            UserPresenceVerification parsedUserPresence = this.userPresenceVerificationAdapter.fromJson(reader);
            if (parsedUserPresence == null) {
              // A key that is present but null fails here; a missing key is reported later by
              // missingProperty.
              throw Util.unexpectedNull("userPresence", "user_presence_verification", reader);
            }
            userPresence = parsedUserPresence;
          } else if (selectName == 2) {
            collection = this.nullableAdaptiveCollectionAdapter.fromJson(reader);
            // adaptive_observations was present, so its default value is not needed
            mask0 &= -5;
          }
        } else {
          // Unrecognised keys are consumed with their values and ignored.
          reader.skipName();
          reader.skipValue();
        }
      }
      reader.endObject();
      // Example: if adaptive_observations is given, -1 & -5 = -5 and the direct constructor is
      // used; if it is omitted, the mask stays -1 and the reflective path runs.
      if (mask0 == -5) {
        if (reply == null) {
          throw Util.missingProperty("reply", "reply", reader);
        } else if (userPresence != null) {
          return new QRReplyRequest(reply, userPresence, collection);
        } else {
          throw Util.missingProperty("userPresence", "user_presence_verification", reader);
        }
      } else {
        Constructor<QRReplyRequest> constructor = this.constructorRef;
        if (constructor == null) {
          constructor = QRReplyRequest.class.getDeclaredConstructor(
              String.class, UserPresenceVerification.class, AdaptiveCollection.class, Integer.TYPE,
              Util.DEFAULT_CONSTRUCTOR_MARKER);
          this.constructorRef = constructor;
        }
        Constructor<QRReplyRequest> localConstructor = constructor;
        Object[] args = new Object[5];
        // The required fields are checked only after the constructor lookup, so that lookup can
        // run even for input that then fails.
        if (reply == null) {
          throw Util.missingProperty("reply", "reply", reader);
        }
        args[0] = reply;
        if (userPresence != null) {
          args[1] = userPresence;
          args[2] = collection;
          // The mask with bit 4 set tells the default-arguments constructor to replace the null in
          // args[2] with its default.
          args[3] = mask0;
          args[4] = null;
          Object newInstance = localConstructor.newInstance(args);
          return (QRReplyRequest) newInstance;
        }
        throw Util.missingProperty("userPresence", "user_presence_verification", reader);
      }
    } catch (Throwable thrown) {
      // Exceptions from reading or from reflection are rethrown unchanged via sneakyThrow.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void toJson(JsonWriter writer, QRReplyRequest qRReplyRequest) throws IOException {
    Objects.requireNonNull(qRReplyRequest, "value_ was null! Wrap in .nullSafe() to write nullable values.");
    writer.beginObject();
    writer.name("reply");
    this.stringAdapter.toJson(writer, qRReplyRequest.getReply());
    writer.name("user_presence_verification");
    this.userPresenceVerificationAdapter.toJson(writer, qRReplyRequest.getUserPresence());
    writer.name("adaptive_observations");
    // This key is written even when getCollection returns null; how that value is written is left
    // to the adapter.
    this.nullableAdaptiveCollectionAdapter.toJson(writer, qRReplyRequest.getCollection());
    writer.endObject();
  }

  @Override
  public String toString() {
    return "GeneratedJsonAdapter(QRReplyRequest)";
  }

  // Rethrows checked reflection exceptions without declaring them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Erasure makes this cast a no-op, so the original throwable propagates as it is.
    throw (T) thrown;
  }
}
