/*
 * Contract for handing off a request and its event, with the outcome reported back through the
 * callback.
 */
package scheduling2;

import callbacks.WifiHelper;

import app.metrics.QrReplyFlow;
import app.metrics.UsernamelessQrFlow;

public interface Scheduler {
    void schedule(UsernamelessQrFlow request, QrReplyFlow event, WifiHelper callback);
}
