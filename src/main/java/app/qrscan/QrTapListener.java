/*
 * Turns a confirmed single tap into a request that the scanner fragment handle the code now drawn
 * on its overlay; the listener must be a QrScannerFragment, because onSingleTapConfirmed casts it
 * to one.
 */
package app.qrscan;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class QrTapListener extends GestureDetector.SimpleOnGestureListener {

    public QrDetectionListener fragment;

    public QrTapListener(QrDetectionListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        QrDetectionListener fragment = this.fragment;
        motionEvent.getRawX();
        motionEvent.getRawY();

        // Consume the tap if a code was handled, otherwise pass it along.
        return ((QrScannerFragment) fragment).onQrCodeDetected()
                || super.onSingleTapConfirmed(motionEvent);
    }
}
