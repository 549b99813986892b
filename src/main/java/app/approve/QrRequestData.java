package app.approve;

import androidx.fragment.app.u_2;

/** A scanned usernameless QR code answered for a chosen user. */
public final class QrRequestData extends u_2 {
    public final String qrCode;
    public final String userId;

    public QrRequestData(String qrCode, String userId) {
        this.qrCode = qrCode;
        this.userId = userId;
    }
}
