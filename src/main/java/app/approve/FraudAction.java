package app.approve;

import androidx.fragment.app.u_2;

/** The negative answer reported as fraud: ModeRequestInvoker sends the client's fraud value for it. */
public final class FraudAction extends u_2 {
    public static final FraudAction INSTANCE = new FraudAction();

    private FraudAction() {
    }
}
