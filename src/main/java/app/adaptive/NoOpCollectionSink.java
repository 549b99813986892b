package app.adaptive;

import com.alrenix.sdk.adaptive.model.AdaptiveCollection;

import runtime.Checks;

/**
 * Drops every collection. Only the non-null check on the argument runs.
 */
public final class NoOpCollectionSink implements CollectionSink {

    public static final NoOpCollectionSink INSTANCE = new NoOpCollectionSink();

    @Override
    public final void onCollection(AdaptiveCollection adaptiveCollection) {
        Checks.checkParameter(adaptiveCollection, "it");
    }
}
