/*
 * Holds the AlrenixClient and ModelMapper that the session lambdas in this package read through
 * sdk and store.
 */
package app.sdk.session;

import account.ModelMapper;

import di.AlrenixClient;

import com.google.gson.Gson;

import container.ServiceLocator;

public final class SdkContext implements ServiceLocator {

    public SdkContext(AlrenixClient fsto, ModelMapper fest, Gson gson) {
        sdk = fsto;
        store = fest;
    }

    public final AlrenixClient sdk;

    public final ModelMapper store;
}
