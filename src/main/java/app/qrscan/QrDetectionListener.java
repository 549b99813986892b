package app.qrscan;

/**
 * Told by QrCodeTracker each time a code is seen; returns true when it starts handling it.
 */
public interface QrDetectionListener {

    boolean onQrCodeDetected();
}
