/*
 * Singleton ValueSupplier whose getValue returns resource() from the shared ResourceServices
 * instance on every call.
 */
package analytics.service;

import measurement.ResourceServices;

public final class ResourceSupplier implements ValueSupplier {
    @Override
    public final Object getValue() {
        SupplierConfig config = SupplierRegistry.defaultConfig;
        return ResourceServices.INSTANCE.get().resource();
    }

    public static final ResourceSupplier INSTANCE = new ResourceSupplier();
}
