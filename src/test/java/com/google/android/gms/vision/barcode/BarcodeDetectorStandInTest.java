package com.google.android.gms.vision.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.ImageFormat;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Mobile Vision stand-in finds a QR code in an NV21 frame and tracks it across frames. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BarcodeDetectorStandInTest {

  private static Frame frameWith(String text, int id) throws Exception {
    int w = 320;
    int h = 240;
    BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
    byte[] nv21 = new byte[w * h * 3 / 2];
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        int mx = x - 60;
        int my = y - 20;
        boolean dark = mx >= 0 && my >= 0 && mx < 200 && my < 200 && matrix.get(mx, my);
        nv21[y * w + x] = (byte) (dark ? 0 : 255);
      }
    }
    return new Frame.Builder().setImageData(ByteBuffer.wrap(nv21), w, h, ImageFormat.NV21).setId(id).build();
  }

  @Test
  public void decodesAndTracksOneQrCode() throws Exception {
    BarcodeDetector detector = new BarcodeDetector.Builder(RuntimeEnvironment.getApplication())
        .setBarcodeFormats(Barcode.QR_CODE).build();
    SparseArray<Barcode> found = detector.detect(frameWith("otpauth://totp/a?secret=XY", 1));
    assertEquals(1, found.size());
    assertEquals("otpauth://totp/a?secret=XY", found.valueAt(0).rawValue);
    assertEquals(4, found.valueAt(0).cornerPoints.length);

    List<String> events = new ArrayList<>();
    detector.setProcessor(new MultiProcessor.Builder<Barcode>(item -> new Tracker<Barcode>() {
      @Override
      public void onNewItem(int id, Barcode barcode) {
        events.add("new " + barcode.rawValue);
      }

      @Override
      public void onUpdate(Detector.Detections<Barcode> detections, Barcode barcode) {
        events.add("update");
      }

      @Override
      public void onDone() {
        events.add("done");
      }
    }).build());
    detector.receiveFrame(frameWith("otpauth://totp/a?secret=XY", 2));
    detector.receiveFrame(frameWith("otpauth://totp/a?secret=XY", 3));
    detector.release();
    assertEquals(List.of("new otpauth://totp/a?secret=XY", "update", "update", "done"), events);
    assertNotNull(detector);
  }
}
