package stubs.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * STAND-IN for the phone's camera (a device, not rebuilt; Robolectric has no camera that gives
 * frames): one back camera, mounted at 90 degrees as on most phones, whose preview shows the image
 * file that the setting "camera.image" (a system property) names, as if the phone were held over
 * it. While its preview runs it hands the preview callback a frame 15 times a second, on the
 * thread that opened it, in the NV21 format and preview size (Robolectric's 640x480) that the
 * camera's parameters give; the image is fitted into the frame on white. Like a camera that is
 * given callback buffers, it fills one of the buffers handed to it and drops a frame when it has
 * none. Without the setting, or when the file is not an image, the frames are plain grey. The
 * property is read for each frame, so a test changes what the camera sees by setting it again.
 * {@link Surface} creates a SurfaceView's surface when the view is attached to a window, as a
 * phone's display does (Robolectric never does), so a preview can start on it.
 * Registered as Robolectric shadows in src/test/resources/robolectric.properties.
 */
@Implements(Camera.class)
public class CameraStandIn extends ShadowCamera {

    public static final String SETTING = "camera.image";
    static final int FRAME_INTERVAL_MILLIS = 1000 / 15;

    private final ArrayDeque<byte[]> buffers = new ArrayDeque<>();
    private Handler handler;
    private String shownPath;
    private long shownModified;
    private byte[] shownLuminance;

    @Implementation
    protected static int getNumberOfCameras() {
        return 1;
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
    }

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        if (handler == null) {
            handler = new Handler(Looper.myLooper());
            handler.postDelayed(this::nextFrame, FRAME_INTERVAL_MILLIS);
        }
    }

    @Implementation
    @Override
    protected void stopPreview() {
        super.stopPreview();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Implementation
    @Override
    protected void release() {
        stopPreview();
        super.release();
    }

    @Implementation
    @Override
    protected void addCallbackBuffer(byte[] buffer) {
        synchronized (buffers) {
            buffers.add(buffer);
        }
    }

    private void nextFrame() {
        if (handler == null || !isPreviewing()) {
            return;
        }
        handler.postDelayed(this::nextFrame, FRAME_INTERVAL_MILLIS);
        byte[] buffer;
        synchronized (buffers) {
            buffer = buffers.poll();
        }
        if (buffer == null) {
            return;
        }
        Camera.Size size = getParameters().getPreviewSize();
        int pixels = size.width * size.height;
        byte[] luminance = luminance(size.width, size.height);
        System.arraycopy(luminance, 0, buffer, 0, Math.min(pixels, buffer.length));
        // the chroma plane: no colour
        Arrays.fill(buffer, Math.min(pixels, buffer.length), buffer.length, (byte) 128);
        invokePreviewCallback(buffer);
    }

    /** The named image, fitted into a grey-scale frame of the given size; grey when there is none. */
    private byte[] luminance(int width, int height) {
        String path = System.getProperty(SETTING);
        File file = path == null ? null : new File(path);
        long modified = file == null ? 0 : file.lastModified();
        if (shownLuminance != null && shownLuminance.length == width * height
                && java.util.Objects.equals(path, shownPath) && modified == shownModified) {
            return shownLuminance;
        }
        BufferedImage frame = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = frame.createGraphics();
        BufferedImage image = null;
        try {
            image = file == null || !file.isFile() ? null : ImageIO.read(file);
        } catch (IOException e) {
            image = null;
        }
        if (image == null) {
            g.setColor(Color.GRAY);
            g.fillRect(0, 0, width, height);
        } else {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, width, height);
            double scale = Math.min((double) width / image.getWidth(), (double) height / image.getHeight());
            int w = (int) (image.getWidth() * scale);
            int h = (int) (image.getHeight() * scale);
            g.drawImage(image, (width - w) / 2, (height - h) / 2, w, h, null);
        }
        g.dispose();
        shownPath = path;
        shownModified = modified;
        shownLuminance = ((DataBufferByte) frame.getRaster().getDataBuffer()).getData();
        return shownLuminance;
    }

    /** A SurfaceView's surface, created when the view is attached to a window. */
    @Implements(SurfaceView.class)
    public static class Surface extends ShadowSurfaceView {

        @Implementation
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            FakeSurfaceHolder holder = getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
                callback.surfaceCreated(holder);
            }
        }
    }
}
