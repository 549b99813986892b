package method;

import androidx.fragment.app.u_2;

/** An unlock method this build cannot perform; UnlockInvoker fails on it. */
public final class UnsupportedAuthMethod extends u_2 {
    public static final UnsupportedAuthMethod INSTANCE = new UnsupportedAuthMethod();

    private UnsupportedAuthMethod() {
    }
}
