/*
 * Success callback for ApproveHandler's incompatible-session request, casting its raw argument to
 * ResponseBody without reading it.
 */
package actions;

import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

public final class OnSuccess implements Consumer {
    public OnSuccess() {
    }


    @Override
    public final void accept(Object o) throws Exception {
        ResponseBody body = (ResponseBody) o;
        int placeholder = ApproveHandler.placeholder;
    }
}
