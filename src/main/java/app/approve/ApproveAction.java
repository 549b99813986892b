package app.approve;

import androidx.fragment.app.u_2;

/** The plain negative answer: ModeRequestInvoker sends the client's deny value for it. */
public final class ApproveAction extends u_2 {
    public static final ApproveAction INSTANCE = new ApproveAction();

    private ApproveAction() {
    }
}
