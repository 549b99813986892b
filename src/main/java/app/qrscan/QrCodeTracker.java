package app.qrscan;

import com.alrenix.mobileapp.ui.camera.GraphicOverlay;

/**
 * Holds the overlay, the graphic and the detection listener for one tracked barcode.
 */
public class QrCodeTracker extends p9.e_2<q9.a_2> {

    public GraphicOverlay<QrCodeGraphic> overlay;

    public QrCodeGraphic graphic;

    public QrDetectionListener listener;

    public QrCodeTracker(GraphicOverlay<QrCodeGraphic> overlay, QrCodeGraphic graphic,
                  QrDetectionListener listener) {
        this.overlay = overlay;
        this.graphic = graphic;
        this.listener = listener;
    }
}
