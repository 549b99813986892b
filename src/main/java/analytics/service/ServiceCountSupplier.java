/*
 * Singleton ValueSupplier whose getValue returns serviceCount() from the shared
 * MeasurementServices instance on every call.
 */
package analytics.service;

import measurement.MeasurementServices;

public final class ServiceCountSupplier implements ValueSupplier {
    @Override
    public final Object getValue() {
        SupplierConfig config = SupplierRegistry.defaultConfig;
        return MeasurementServices.INSTANCE.get().serviceCount();
    }

    public static final ServiceCountSupplier INSTANCE = new ServiceCountSupplier();
}
