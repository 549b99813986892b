/*
 * Exposes the shared SDK client to the reply invokers behind the ApiService interface.
 */
package account;

import di.AlrenixClient;
import network.ApiService;

public final class SdkHolder implements ApiService {
    public final AlrenixClient sdk;

    public SdkHolder(AlrenixClient sdkClient, ModelMapper modelMapper) {
        this.sdk = sdkClient;
    }
}
