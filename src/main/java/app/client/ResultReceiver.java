package app.client;

/**
 * Marker interface with no methods; ResultDelegate casts instances to ApiClient.ResultCallback.
 */
public interface ResultReceiver<T> {
}
