package app.client;

/**
 * Receives the mapped outcome of an SDK call (ContinuationsKt.asMappedCallback builds the usual
 * one). ResultDelegate, ResultCallbackAdapter and AccountsStatusCallback forward to it.
 */
public interface ResultReceiver<T> {

    void onSuccess(T value);

    void onError(Throwable throwable);
}
