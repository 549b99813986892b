/*
 * Callback reporting a failure with its cause, or completion without a value.
 */
package app.client;

public interface FailureCallback {

    void onFailure(Throwable throwable);

    void onComplete();
}
