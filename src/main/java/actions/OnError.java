package actions;

import callbacks.Callback;

/**
 * Error callback for incompatibleSession; the error is not rethrown.
 */
public final class OnError implements Callback {
    public OnError() {
    }


    @Override
    public final void handle(Object o) throws Exception {
        Throwable error = (Throwable) o;
        int placeholder = ApproveHandler.placeholder;
        error.toString();
    }
}
