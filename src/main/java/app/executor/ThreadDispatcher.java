/*
 * Holds a serial wrapper around a given executor and a Handler for the main thread, for use as an
 * ActionRunner.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import concurrency.SerialExecutor;

public final class ThreadDispatcher implements ActionRunner {
    public final SerialExecutor serialExecutor;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Field initializers run before the constructor body, so MainHandler receives this while
     * serialExecutor is still null.
     */
    public final MainHandler handlerCallback = new MainHandler(this);

    public ThreadDispatcher(Executor e) {
        serialExecutor = new SerialExecutor(e);
    }
}
