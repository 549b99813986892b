/*
 * Converts a JSON object with the keys account, device and sync_counter into a
 * MultiEnrollV2Response and back, using one sub-adapter per field that is obtained from Moshi when
 * the adapter is built. While reading, fromJson records in a bit mask whether sync_counter was
 * seen. If it was, the public three-argument constructor is called; if not, a reflectively found
 * constructor that also takes the mask is called, so the response's own default for syncCounter
 * applies. That reflected constructor is cached in a volatile field after its first use, and
 * toJson writes all three keys in a fixed order.
 */
package com.alrenix.sdk.model.internal;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Objects;

import kotlin.collections.EmptySet;

public final class MultiEnrollV2ResponseJsonAdapter extends JsonAdapter<MultiEnrollV2Response> {
  private final JsonReader.Options options;
  private final JsonAdapter<MultiEnrollAccount> multiEnrollAccountAdapter;
  private final JsonAdapter<MultiEnrollDevice> multiEnrollDeviceAdapter;
  private final JsonAdapter<Long> longAdapter;
  /**
   * Filled lazily by fromJson; two threads may both look it up, but either one stores the same
   * constructor.
   */
  private volatile Constructor<MultiEnrollV2Response> constructorRef;

  public MultiEnrollV2ResponseJsonAdapter(Moshi moshi) {
    // The name order here fixes what selectName returns: account is 0, device is 1 and
    // sync_counter is 2, which the branches in fromJson rely on.
    JsonReader.Options options = JsonReader.Options.of("account", "device", "sync_counter");
    this.options = options;
    JsonAdapter<MultiEnrollAccount> accountAdapter = moshi.adapter(MultiEnrollAccount.class, EmptySet.INSTANCE, "account");
    this.multiEnrollAccountAdapter = accountAdapter;
    JsonAdapter<MultiEnrollDevice> deviceAdapter = moshi.adapter(MultiEnrollDevice.class, EmptySet.INSTANCE, "device");
    this.multiEnrollDeviceAdapter = deviceAdapter;
    JsonAdapter<Long> syncCounterAdapter = moshi.adapter(Long.TYPE, EmptySet.INSTANCE, "syncCounter");
    this.longAdapter = syncCounterAdapter;
  }

  @Override
  public MultiEnrollV2Response fromJson(JsonReader reader) throws IOException {
    try {
      long syncCounter;
      // Placeholder that goes to the mask constructor when sync_counter is absent; the set mask
      // bit leaves its value unused.
      Long boxedSyncCounter = 0L;
      reader.beginObject();
      // Starts with all bits set; only bit 2 (value 4) is ever cleared, when sync_counter is read,
      // so the mask ends as -1 or -5.
      int mask0 = -1;
      MultiEnrollAccount account = null;
      MultiEnrollDevice device = null;
      while (reader.hasNext()) {
        int selectName = reader.selectName(this.options);
        if (selectName == -1) {
          // Unknown keys are consumed along with their values and ignored rather than rejected.
          reader.skipName();
          reader.skipValue();
        } else if (selectName == 0) {
          MultiEnrollAccount parsedAccount = this.multiEnrollAccountAdapter.fromJson(reader);
          if (parsedAccount == null) {
            // An explicit JSON null fails here with unexpectedNull, while an absent account is
            // caught after the loop by missingProperty.
            throw Util.unexpectedNull("account", "account", reader);
          }
          account = parsedAccount;
        } else if (selectName != 1) {
          if (selectName == 2) {
            boxedSyncCounter = this.longAdapter.fromJson(reader);
            if (boxedSyncCounter == null) {
              throw Util.unexpectedNull("syncCounter", "sync_counter", reader);
            }
            // sync_counter was present, so its default value is not needed
            mask0 &= ~4;
          }
        } else {
          MultiEnrollDevice parsedDevice = this.multiEnrollDeviceAdapter.fromJson(reader);
          if (parsedDevice == null) {
            throw Util.unexpectedNull("device", "device", reader);
          }
          device = parsedDevice;
        }
      }
      reader.endObject();
      // Example: with sync_counter present, -1 & ~4 = -5 and the plain constructor is used; with
      // it absent, the mask stays -1 and the reflective path runs.
      if (mask0 == -5) {
        if (account == null) {
          throw Util.missingProperty("account", "account", reader);
        } else if (device != null) {
          syncCounter = boxedSyncCounter.longValue();
          return new MultiEnrollV2Response(account, device, syncCounter);
        } else {
          throw Util.missingProperty("device", "device", reader);
        }
      } else {
        Constructor<MultiEnrollV2Response> constructor = this.constructorRef;
        if (constructor == null) {
          constructor = MultiEnrollV2Response.class.getDeclaredConstructor(
              MultiEnrollAccount.class, MultiEnrollDevice.class, Long.TYPE, Integer.TYPE,
              Util.DEFAULT_CONSTRUCTOR_MARKER);
          this.constructorRef = constructor;
        }
        Constructor<MultiEnrollV2Response> localConstructor = constructor;
        Object[] args = new Object[5];
        if (account == null) {
          throw Util.missingProperty("account", "account", reader);
        }
        args[0] = account;
        if (device != null) {
          args[1] = device;
          args[2] = boxedSyncCounter;
          // The mask still has bit 4 set, which tells the Kotlin default-arguments constructor to
          // use syncCounter's default; args[4] fills the marker parameter.
          args[3] = mask0;
          args[4] = null;
          Object newInstance = localConstructor.newInstance(args);
          return (MultiEnrollV2Response) newInstance;
        }
        throw Util.missingProperty("device", "device", reader);
      }
    } catch (Throwable thrown) {
      // Reader and reflection failures alike leave through sneakyThrow unchanged, so checked
      // exceptions pass on without being wrapped.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void toJson(JsonWriter writer, MultiEnrollV2Response multiEnrollV2Response) throws IOException {
    Objects.requireNonNull(multiEnrollV2Response, "value_ was null! Wrap in .nullSafe() to write nullable values.");
    writer.beginObject();
    writer.name("account");
    this.multiEnrollAccountAdapter.toJson(writer, multiEnrollV2Response.getAccount());
    writer.name("device");
    this.multiEnrollDeviceAdapter.toJson(writer, multiEnrollV2Response.getDevice());
    writer.name("sync_counter");
    // The long is boxed because longAdapter works on Long values.
    this.longAdapter.toJson(writer, Long.valueOf(multiEnrollV2Response.getSyncCounter()));
    writer.endObject();
  }

  @Override
  public String toString() {
    return "GeneratedJsonAdapter(MultiEnrollV2Response)";
  }

  // Rethrows checked reflection exceptions without declaring them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the throwable is rethrown as it is; the RuntimeException return
    // type only lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }
}
