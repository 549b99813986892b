package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Point;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Mobile Vision's BarcodeDetector (com.google.android.gms:play-services-vision),
 * which no registry reachable here serves. Written for the QR scanner in this project: it decodes
 * the frame's luminance with the ZXing library (com.google.zxing:core), finds at most one code a
 * frame, and gives the same text the same id from frame to frame so a tracker can follow it.
 */
public class BarcodeDetector extends Detector<Barcode> {

    private final int formats;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Map<String, Integer> ids = new HashMap<>();
    private int nextId;

    private BarcodeDetector(int formats) {
        this.formats = formats;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (formats == Barcode.QR_CODE) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        }
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    @Override
    public synchronized SparseArray<Barcode> detect(Frame frame) {
        if (frame == null) {
            throw new IllegalArgumentException("No frame supplied.");
        }
        SparseArray<Barcode> found = new SparseArray<>();
        Frame.Metadata metadata = frame.getMetadata();
        int width = metadata.getWidth();
        int height = metadata.getHeight();
        ByteBuffer data = frame.getGrayscaleImageData().duplicate();
        data.rewind();
        byte[] luminance = new byte[width * height];
        data.get(luminance);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false))));
        } catch (NotFoundException e) {
            return found;
        } catch (ReaderException e) {
            return found;
        } finally {
            reader.reset();
        }
        int format = result.getBarcodeFormat() == BarcodeFormat.QR_CODE ? Barcode.QR_CODE : formats;
        Barcode barcode = new Barcode(format, result.getText(), corners(result.getResultPoints(), metadata));
        Integer id = ids.get(barcode.rawValue);
        if (id == null) {
            id = nextId++;
            ids.put(barcode.rawValue, id);
        }
        found.put(id, barcode);
        return found;
    }

    /** The box around ZXing's result points, turned upright by the frame's rotation. */
    private static Point[] corners(ResultPoint[] points, Frame.Metadata metadata) {
        float left = Float.MAX_VALUE;
        float top = Float.MAX_VALUE;
        float right = -Float.MAX_VALUE;
        float bottom = -Float.MAX_VALUE;
        for (ResultPoint point : points) {
            if (point == null) {
                continue;
            }
            left = Math.min(left, point.getX());
            top = Math.min(top, point.getY());
            right = Math.max(right, point.getX());
            bottom = Math.max(bottom, point.getY());
        }
        if (left > right) {
            left = top = right = bottom = 0;
        }
        Point[] corners = {
                upright(left, top, metadata), upright(right, top, metadata),
                upright(right, bottom, metadata), upright(left, bottom, metadata)};
        return corners;
    }

    private static Point upright(float x, float y, Frame.Metadata metadata) {
        int w = metadata.getWidth();
        int h = metadata.getHeight();
        switch (metadata.getRotation()) {
            case Frame.ROTATION_90:
                return new Point(Math.round(h - y), Math.round(x));
            case Frame.ROTATION_180:
                return new Point(Math.round(w - x), Math.round(h - y));
            case Frame.ROTATION_270:
                return new Point(Math.round(y), Math.round(w - x));
            default:
                return new Point(Math.round(x), Math.round(y));
        }
    }

    public static class Builder {
        private final Context context;
        private int formats = Barcode.ALL_FORMATS;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }
}
