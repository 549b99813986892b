/*
 * Error callback for ApproveHandler's incompatible-session request, casting its raw argument to
 * Throwable.
 */
package actions;

import io.reactivex.functions.Consumer;

public final class OnError implements Consumer {
    public OnError() {
    }


    @Override
    public final void accept(Object o) throws Exception {
        Throwable error = (Throwable) o;
        int placeholder = ApproveHandler.placeholder;
        error.toString();
    }
}
