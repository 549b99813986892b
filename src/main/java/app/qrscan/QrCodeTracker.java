package app.qrscan;

import com.alrenix.mobileapp.ui.camera.GraphicOverlay;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Holds the overlay, the graphic and the detection listener for one tracked barcode.
 */
public class QrCodeTracker extends Tracker<Barcode> {

    public GraphicOverlay<QrCodeGraphic> overlay;

    public QrCodeGraphic graphic;

    public QrDetectionListener listener;

    public QrCodeTracker(GraphicOverlay<QrCodeGraphic> overlay, QrCodeGraphic graphic,
                  QrDetectionListener listener) {
        this.overlay = overlay;
        this.graphic = graphic;
        this.listener = listener;
    }

    /**
     * A new or moved code: its graphic goes on the overlay with the latest detection, which the
     * listener (QrScannerFragment.onQrCodeDetected) reads from the overlay's first graphic.
     */
    @Override
    public void onNewItem(int id, Barcode item) {
        graphic.detection = item;
    }

    @Override
    public void onUpdate(Detector.Detections<Barcode> detections, Barcode item) {
        overlay.add(graphic);
        graphic.detection = item;
        graphic.postInvalidate();
        listener.onQrCodeDetected();
    }

    /** The code left the frame (for now, or for good): its graphic is taken off the overlay. */
    @Override
    public void onMissing(Detector.Detections<Barcode> detections) {
        overlay.remove(graphic);
    }

    @Override
    public void onDone() {
        overlay.remove(graphic);
    }
}
