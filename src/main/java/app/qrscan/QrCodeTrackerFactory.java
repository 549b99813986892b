package app.qrscan;

import com.alrenix.mobileapp.ui.camera.GraphicOverlay;

/**
 * Factory passed to the barcode multi-processor.
 */
public class QrCodeTrackerFactory implements p9.d.a_2<q9.a_2> {

    public GraphicOverlay<QrCodeGraphic> overlay;

    public QrDetectionListener listener;

    /**
     * Stores the overlay and the detection listener this factory is built with.
     */
    public QrCodeTrackerFactory(GraphicOverlay<QrCodeGraphic> overlay, QrDetectionListener listener) {
        this.overlay = overlay;
        this.listener = listener;
    }
}
