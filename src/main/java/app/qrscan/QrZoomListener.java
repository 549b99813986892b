/*
 * Applies a pinch to the camera zoom once, when the gesture ends, holding the session's cameraLock
 * and only while a camera device is open and supports zoom.
 */
package app.qrscan;

import android.hardware.Camera;
import android.view.ScaleGestureDetector;

import camera.CameraSession;

public class QrZoomListener implements ScaleGestureDetector.OnScaleGestureListener {

    public CameraSession camera;

    public QrZoomListener(CameraSession camera) {
        this.camera = camera;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        CameraSession camera = this.camera;
        float ds = scaleGestureDetector.getScaleFactor();

        synchronized (camera.cameraLock) {
            Camera device = camera.cameraDevice;
            if (device != null) {
                Camera.Parameters parameters = device.getParameters();
                if (parameters.isZoomSupported()) {
                    int maxZoom = parameters.getMaxZoom();
                    int curZoom = parameters.getZoom() + 1;
                    // Zoom in by a tenth of the range per unit of scale, zoom out proportionally.
                    int newZoom = Math.round(ds > 1.0F ? ds * (maxZoom / 10) + curZoom : ds * curZoom) - 1;
                    // The result is clamped to the range 0 to maxZoom.
                    parameters.setZoom(newZoom >= 0 ? newZoom > maxZoom ? maxZoom : newZoom : 0);
                    camera.cameraDevice.setParameters(parameters);
                }
            }
        }
    }
}
