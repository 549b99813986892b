/*
 * Checks the Moshi adapters of two SDK model classes. MultiEnrollDevice must map the token and
 * udid keys to its fields and ignore an unknown key. It must leave the migration token null when
 * absent and survive a write-then-read round trip. MultiEnrollDevice and DeviceStatus must both
 * reject a missing or null required field with a JsonDataException whose message names that key.
 */
package com.alrenix.sdk.model.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;
import org.junit.Test;

/** The SDK's models go through the adapters that Moshi finds for their @JsonClass. */
public class GeneratedAdaptersTest {
  private final Moshi moshi = new Moshi.Builder().build();

  @Test
  public void enrolledDeviceRoundTripsUnderItsWireNames() throws Exception {
    JsonAdapter<MultiEnrollDevice> adapter = moshi.adapter(MultiEnrollDevice.class);
    MultiEnrollDevice device = adapter.fromJson("{\"token\":\"t1\",\"udid\":\"u1\",\"extra\":1}");
    assertEquals("t1", device.getDeviceToken());
    assertEquals("u1", device.getDeviceUDID());
    assertNull(device.getMigrationToken());
    assertEquals(device, adapter.fromJson(adapter.toJson(device)));
    assertTrue(adapter.toJson(device).contains("\"udid\":\"u1\""));
  }

  @Test
  public void requiredFieldsRefuseAbsentAndNullValues() throws Exception {
    expectFailure(moshi.adapter(MultiEnrollDevice.class), "{\"token\":\"t1\"}", "udid");
    expectFailure(moshi.adapter(DeviceStatus.class), "{\"rooted\":null}", "rooted");
    expectFailure(moshi.adapter(DeviceStatus.class), "{}", "rooted");
  }

  private static void expectFailure(JsonAdapter<?> adapter, String json, String key) throws Exception {
    try {
      // fail sits inside the try, but it throws AssertionError rather than JsonDataException. That
      // error escapes the catch, so an input the adapter accepts still fails the test.
      adapter.fromJson(json);
      fail("accepted " + json);
    } catch (JsonDataException e) {
      assertTrue(e.getMessage(), e.getMessage().contains(key));
    }
  }
}
