package account;

import app.client.SdkClient;
import network.ApiService;

/**
 * Holds the client that the approve and deny invokers reply through.
 */
public final class SdkHolder implements ApiService {
    public final SdkClient sdk;

    public SdkHolder(SdkClient sdkClient, ModelMapper modelMapper) {
        this.sdk = sdkClient;
    }
}
