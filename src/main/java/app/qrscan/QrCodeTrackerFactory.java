package app.qrscan;

import com.alrenix.mobileapp.ui.camera.GraphicOverlay;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Factory passed to the barcode multi-processor.
 */
public class QrCodeTrackerFactory implements MultiProcessor.Factory<Barcode> {

    public GraphicOverlay<QrCodeGraphic> overlay;

    public QrDetectionListener listener;

    /**
     * Stores the overlay and the detection listener this factory is built with.
     */
    public QrCodeTrackerFactory(GraphicOverlay<QrCodeGraphic> overlay, QrDetectionListener listener) {
        this.overlay = overlay;
        this.listener = listener;
    }

    /**
     * One tracker, with its own graphic on the overlay, per detected code.
     */
    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        return new QrCodeTracker(overlay, new QrCodeGraphic(overlay), listener);
    }
}
