package com.alrenix.mobileapp.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import camera.CameraSession;

import java.io.IOException;

/**
 * The camera preview: a surface the camera session draws on, with the graphic overlay laid over
 * it (both fill this view). The session starts once it was requested and the surface exists.
 */
public class CameraSourcePreview extends ViewGroup {
    public final SurfaceView surfaceView;
    public boolean startRequested = false;
    public boolean surfaceAvailable = false;
    public CameraSession cameraSource;
    public GraphicOverlay overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    /** Starts the session on the surface when both are ready, and tells the overlay its size. */
    public void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable && cameraSource != null) {
            cameraSource.start(surfaceView.getHolder());
            if (overlay != null) {
                int width = cameraSource.previewWidth;
                int height = cameraSource.previewHeight;
                // The preview is shown in portrait: its short side is the overlay's width.
                overlay.setCameraInfo(Math.min(width, height), Math.max(width, height), cameraSource.facing);
                overlay.clear();
            }
            startRequested = false;
        }
    }

    public class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            surfaceAvailable = true;
            try {
                startIfReady();
            } catch (IOException | RuntimeException e) {
                // The camera could not be started; the preview stays empty.
                Log.e("CameraSourcePreview", "Could not start the camera source", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            surfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }
}
