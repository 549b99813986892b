package actions;

import callbacks.Callback;

import okhttp3.ResponseBody;

/**
 * Success callback for the incompatibleSession request; the body is not read.
 */
public final class OnSuccess implements Callback {
    public OnSuccess() {
    }


    @Override
    public final void handle(Object o) throws Exception {
        ResponseBody body = (ResponseBody) o;
        int placeholder = ApproveHandler.placeholder;
    }
}
