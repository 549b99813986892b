package method;

import androidx.fragment.app.u_2;

/** Unlock by the SDK PIN (UnlockInvoker sends it to the server for checking). */
public final class PinAuthMethod extends u_2 {
    public final char[] sdkPin;

    public PinAuthMethod(char[] sdkPin) {
        this.sdkPin = sdkPin;
    }
}
