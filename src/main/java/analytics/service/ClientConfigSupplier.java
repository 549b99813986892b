/*
 * Singleton ValueSupplier whose getValue returns clientConfig() from the shared
 * ClientConfigServices instance on every call.
 */
package analytics.service;

import measurement.ClientConfigServices;

public final class ClientConfigSupplier implements ValueSupplier {
    @Override
    public final Object getValue() {
        SupplierConfig config = SupplierRegistry.defaultConfig;
        return ClientConfigServices.INSTANCE.get().clientConfig();
    }

    public static final ClientConfigSupplier INSTANCE = new ClientConfigSupplier();
}
