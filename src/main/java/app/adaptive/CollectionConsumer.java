package app.adaptive;

import com.alrenix.sdk.adaptive.model.AdaptiveCollection;

/**
 * Receives one AdaptiveCollection; UploadOnCollectionListener implements it to queue uploads.
 */
public interface CollectionConsumer {
    void onCollection(AdaptiveCollection adaptiveCollection);
}
