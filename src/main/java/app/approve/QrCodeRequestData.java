package app.approve;

import androidx.fragment.app.u_2;

/** A scanned QR code answered as it is (the code names the user and the session). */
public final class QrCodeRequestData extends u_2 {
    public final String qrCode;

    public QrCodeRequestData(String qrCode) {
        this.qrCode = qrCode;
    }
}
