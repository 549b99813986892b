package adaptive;

import app.adaptive.AdaptiveDependencies;
import app.auth2.EncryptedPrefsStore;

/**
 * The adaptive part of the SDK client (SdkManager.createClient()): the stored flags and the
 * dependencies the adaptive uploads run with.
 */
public final class AdaptiveApiImpl {

    public final EncryptedPrefsStore storageHelper;

    public final AdaptiveDependencies adaptiveDependencies;

    public AdaptiveApiImpl(EncryptedPrefsStore storageHelper, AdaptiveDependencies adaptiveDependencies) {
        this.storageHelper = storageHelper;
        this.adaptiveDependencies = adaptiveDependencies;
    }
}
