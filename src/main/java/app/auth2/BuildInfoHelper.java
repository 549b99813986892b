package app.auth2;

import android.os.Build;

/**
 * The platform level the key store and biometric code branch on (StrongBox, unlocked-device and
 * per-use authentication parameters need API 28 / 30).
 */
public final class BuildInfoHelper {

    public final int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
