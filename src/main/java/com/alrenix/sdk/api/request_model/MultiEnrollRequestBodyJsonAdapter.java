/*
 * A Moshi adapter that converts MultiEnrollRequestBody to and from a JSON object with seven
 * snake_case keys. fromJson reads keys in any order, skips unknown keys, and records in a bitmask
 * which optional properties were seen. When every optional property was seen, it calls the plain
 * constructor. Otherwise it calls a cached reflective defaults constructor and passes it the mask.
 * toJson always writes all seven keys in a fixed order.
 */
package com.alrenix.sdk.api.request_model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.alrenix.sdk.model.internal.DeviceInfo;
import com.alrenix.sdk.model.internal.DeviceStatus;

import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Objects;

import kotlin.collections.EmptySet;

public final class MultiEnrollRequestBodyJsonAdapter extends JsonAdapter {
   /**
    * The key order here fixes the selectName indexes 0 to 6 that the switch in fromJson relies on.
    */
   public final JsonReader.Options fieldOptions;
   /**
    * Shared by the four nullable string properties. configurationType has its own adapter because
    * it cannot be null.
    */
   public final JsonAdapter stringAdapter;
   public final JsonAdapter deviceInfoAdapter;
   public final JsonAdapter configurationTypeAdapter;
   public final JsonAdapter deviceStatusAdapter;
   /**
    * Caches the defaults constructor after the first lookup, so reflection runs at most once per
    * adapter in the common case.
    */
   public volatile Constructor constructorRef;

   public MultiEnrollRequestBodyJsonAdapter(Moshi moshi) {
      super();
      // Keys must match exactly, including the capital K in public_Key.
      this.fieldOptions = JsonReader.Options.of("activation_code", "activation_code_short", "device_info", "pns_token", "sdk_lock_config_type", "public_Key", "device_status");
      Class stringClass = String.class;
      EmptySet noAnnotations = EmptySet.INSTANCE;
      this.stringAdapter = moshi.adapter(stringClass, noAnnotations, "activationCode");
      this.deviceInfoAdapter = moshi.adapter(DeviceInfo.class, noAnnotations, "deviceInfo");
      this.configurationTypeAdapter = moshi.adapter(String.class, noAnnotations, "configurationType");
      this.deviceStatusAdapter = moshi.adapter(DeviceStatus.class, noAnnotations, "deviceStatus");
   }

   @Override
   public Object fromJson(JsonReader reader) throws IOException {
      try {
         reader.beginObject();
         // Each optional property that is read clears its bit; -112 means all of them were present.
         int mask = -1;
         String activationCode = null;
         String shortActivationCode = null;
         DeviceInfo deviceInfo = null;
         String pnsToken = null;
         String configurationType = null;
         String publicKey = null;
         DeviceStatus deviceStatus = null;

         while(reader.hasNext()) {
            switch (reader.selectName(this.fieldOptions)) {
               case -1:
                  // An unknown key has both its name and its value skipped, so the next loop pass
                  // starts at the following key.
                  reader.skipName();
                  reader.skipValue();
                  break;
               case 0:
                  activationCode = (String)this.stringAdapter.fromJson(reader);
                  mask &= ~1;
                  break;
               case 1:
                  shortActivationCode = (String)this.stringAdapter.fromJson(reader);
                  mask &= ~2;
                  break;
               case 2:
                  deviceInfo = (DeviceInfo)this.deviceInfoAdapter.fromJson(reader);
                  // -5 equals ~4, which clears bit 2. The cases below follow the same pattern: -9
                  // clears bit 3, -33 clears bit 5, -65 clears bit 6.
                  mask &= -5;
                  break;
               case 3:
                  pnsToken = (String)this.stringAdapter.fromJson(reader);
                  mask &= -9;
                  break;
               case 4:
                  configurationType = (String)this.configurationTypeAdapter.fromJson(reader);
                  // An explicit JSON null is rejected for this key only. The other properties
                  // accept null as read.
                  if (configurationType == null) {
                     throw Util.unexpectedNull("configurationType", "sdk_lock_config_type", reader);
                  }
                  // This case clears no bit, so bit 4 (value 16) stays set and -112 is the
                  // all-present value. For example, if only pns_token is missing, bit 3 stays set,
                  // the mask is -104, and the defaults path is taken.
                  break;
               case 5:
                  publicKey = (String)this.stringAdapter.fromJson(reader);
                  mask &= -33;
                  break;
               case 6:
                  deviceStatus = (DeviceStatus)this.deviceStatusAdapter.fromJson(reader);
                  mask &= -65;
            }
         }

         reader.endObject();
         Object result;
         if (mask == -112) {
            if (configurationType == null) {
               throw Util.missingProperty("configurationType", "sdk_lock_config_type", reader);
            }

            result = new MultiEnrollRequestBody(activationCode, shortActivationCode, deviceInfo, pnsToken, (String)configurationType, publicKey, deviceStatus);
         } else {
            Constructor localConstructor = this.constructorRef;
            if (localConstructor == null) {
               // The defaults constructor takes the seven properties, then an int mask, then a
               // marker parameter.
               Constructor created = MultiEnrollRequestBody.class.getDeclaredConstructor(String.class, String.class, DeviceInfo.class, String.class, String.class, String.class, DeviceStatus.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
               this.constructorRef = (Constructor)created;
               localConstructor = (Constructor)created;
            }

            Object[] arguments = new Object[9];
            arguments[0] = activationCode;
            arguments[1] = shortActivationCode;
            arguments[2] = deviceInfo;
            arguments[3] = pnsToken;
            if (configurationType == null) {
               throw Util.missingProperty("configurationType", "sdk_lock_config_type", reader);
            }

            arguments[4] = configurationType;
            arguments[5] = publicKey;
            arguments[6] = deviceStatus;
            // Set bits mark the properties that were missing from the JSON, and the constructor
            // fills those from their defaults.
            arguments[7] = mask;
            arguments[8] = null;
            result = localConstructor.newInstance(arguments);
         }

         return (MultiEnrollRequestBody)result;
      } catch (ReflectiveOperationException e) {
         // Reflection failures are rethrown unchanged, but without being declared, so callers see
         // them as unchecked.
         throw sneakyThrow(e);
      }
   }

   @Override
   public void toJson(JsonWriter writer, Object value) throws IOException {
      // A null body is rejected. Nullable values need the adapter wrapped with nullSafe().
      Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
      MultiEnrollRequestBody body = (MultiEnrollRequestBody)value;
      writer.beginObject();
      // Every key is written, even when its property is null. Each value goes through the same
      // adapter that fromJson uses for that key.
      writer.name("activation_code");
      this.stringAdapter.toJson(writer, body.getActivationCode());
      writer.name("activation_code_short");
      this.stringAdapter.toJson(writer, body.getShortActivationCode());
      writer.name("device_info");
      this.deviceInfoAdapter.toJson(writer, body.getDeviceInfo());
      writer.name("pns_token");
      this.stringAdapter.toJson(writer, body.getPnsToken());
      writer.name("sdk_lock_config_type");
      this.configurationTypeAdapter.toJson(writer, body.getConfigurationType());
      writer.name("public_Key");
      this.stringAdapter.toJson(writer, body.getPublicKey());
      writer.name("device_status");
      this.deviceStatusAdapter.toJson(writer, body.getDeviceStatus());
      writer.endObject();
   }

   @Override
   public String toString() {
      return "GeneratedJsonAdapter(MultiEnrollRequestBody)";
   }

   // Rethrows a checked exception unchanged without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast is unchecked, so the original checked exception is thrown as it is. The declared
      // return type only lets callers write throw sneakyThrow(e).
      throw (T) thrown;
   }
}
