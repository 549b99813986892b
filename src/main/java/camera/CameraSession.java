package camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * The camera session of the QR scanner: opens the camera facing the given way, shows its preview
 * on a surface and hands each preview frame, on a thread of its own, to the frame handler's
 * detector. The fragment sets the public settings before start().
 */
public class CameraSession {
    public Context context;
    public final Object cameraLock = new Object();
    public Camera cameraDevice;
    // 0 is Camera.CameraInfo.CAMERA_FACING_BACK, 1 the front camera.
    public int facing = 0;
    public float requestedFps = 30.0f;
    public String focusMode;
    public String flashMode;
    public int previewWidth;
    public int previewHeight;
    // The frames' rotation (Frame.ROTATION_*), from the camera's mounting and the display's turn.
    public int rotation;
    public FrameHandler frameHandler;
    public Thread processingThread;

    /** Opens the camera and starts its preview on the surface; does nothing if already started. */
    public CameraSession start(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (cameraLock) {
            if (cameraDevice != null) {
                return this;
            }
            cameraDevice = createCamera();
            cameraDevice.setPreviewDisplay(surfaceHolder);
            cameraDevice.startPreview();
            processingThread = new Thread(frameHandler);
            frameHandler.setActive(true);
            processingThread.start();
        }
        return this;
    }

    /** Stops the preview and frees the camera; the session can be started again. */
    public void stop() {
        synchronized (cameraLock) {
            if (frameHandler != null) {
                frameHandler.setActive(false);
            }
            if (processingThread != null) {
                try {
                    processingThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                processingThread = null;
            }
            if (cameraDevice != null) {
                cameraDevice.stopPreview();
                cameraDevice.setPreviewCallbackWithBuffer(null);
                cameraDevice.release();
                cameraDevice = null;
            }
        }
    }

    public Camera createCamera() throws IOException {
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        if (cameraId == -1) {
            throw new IOException("Could not find requested camera.");
        }
        Camera camera = Camera.open(cameraId);
        try {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        // The supported frame-rate range closest to the requested rate.
        int wanted = (int) (requestedFps * 1000.0f);
        int[] best = null;
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        if (ranges != null) {
            for (int[] range : ranges) {
                if (best == null || Math.abs(wanted - range[0]) + Math.abs(wanted - range[1])
                        < Math.abs(wanted - best[0]) + Math.abs(wanted - best[1])) {
                    best = range;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewFpsRange(best[0], best[1]);
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusMode != null && focusModes != null && focusModes.contains(focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashMode != null && flashModes != null && flashModes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
        }
        camera.setParameters(parameters);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees = windowManager.getDefaultDisplay().getRotation() * 90;
        int angle = facing == 1 ? (info.orientation + degrees) % 360 : (info.orientation - degrees + 360) % 360;
        rotation = angle / 90;
        camera.setDisplayOrientation(facing == 1 ? (360 - angle) % 360 : angle);
        camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                frameHandler.setNextFrame(data, camera);
            }
        });
        // Two buffers: one being filled by the camera while the other is being detected.
        int bufferSize = previewWidth * previewHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8 + 1;
        camera.addCallbackBuffer(new byte[bufferSize]);
        camera.addCallbackBuffer(new byte[bufferSize]);
        } catch (RuntimeException e) {
            camera.release();
            throw e;
        }
        return camera;
    }

    /**
     * Runs the detector on the newest preview frame; frames that arrive while one is being
     * detected replace each other, so detection never falls behind the camera.
     */
    public class FrameHandler implements Runnable {
        public Detector<?> detector;
        public final long startTimeMillis = SystemClock.elapsedRealtime();
        public final Object lock = new Object();
        public boolean active = true;
        public int pendingFrameId = 0;
        public byte[] pendingFrameData;

        public FrameHandler(Detector<?> detector) {
            this.detector = detector;
        }

        /** Frees the detector; only after the session's thread has stopped. */
        public void release() {
            detector.release();
            detector = null;
        }

        public void setActive(boolean active) {
            synchronized (lock) {
                this.active = active;
                lock.notifyAll();
            }
        }

        public void setNextFrame(byte[] data, Camera camera) {
            synchronized (lock) {
                if (pendingFrameData != null) {
                    camera.addCallbackBuffer(pendingFrameData);
                }
                pendingFrameData = data;
                pendingFrameId++;
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            Frame frame;
            byte[] data;
            while (true) {
                synchronized (lock) {
                    while (active && pendingFrameData == null) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    if (!active) {
                        return;
                    }
                    data = pendingFrameData;
                    frame = new Frame.Builder()
                            .setImageData(ByteBuffer.wrap(data), previewWidth, previewHeight, ImageFormat.NV21)
                            .setId(pendingFrameId)
                            .setTimestampMillis(SystemClock.elapsedRealtime() - startTimeMillis)
                            .setRotation(rotation)
                            .build();
                    pendingFrameData = null;
                }
                try {
                    detector.receiveFrame(frame);
                } finally {
                    // Not under cameraLock: stop() holds it while waiting for this thread.
                    Camera device = cameraDevice;
                    if (device != null) {
                        device.addCallbackBuffer(data);
                    }
                }
            }
        }
    }
}
