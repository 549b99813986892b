/*
 * Generic two-path callback: either one result value or one error.
 */
package app.client;

public interface Callback2<T> {

    void onResult(T p0);

    void onError(Throwable p0);
}
