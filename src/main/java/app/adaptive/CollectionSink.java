package app.adaptive;

import com.alrenix.sdk.adaptive.model.AdaptiveCollection;

/**
 * Receives one AdaptiveCollection; NoOpCollectionSink implements it without acting on it.
 */
public interface CollectionSink {
    void onCollection(AdaptiveCollection adaptiveCollection);
}
