/*
 * Singleton ValueSupplier whose getValue returns serviceKey() from the shared MeasurementServices
 * instance on every call.
 */
package analytics.service;

import measurement.MeasurementServices;

public final class ServiceKeySupplier implements ValueSupplier {
    @Override
    public final Object getValue() {
        SupplierConfig config = SupplierRegistry.defaultConfig;
        return MeasurementServices.INSTANCE.get().serviceKey();
    }

    public static final ServiceKeySupplier INSTANCE = new ServiceKeySupplier();
}
