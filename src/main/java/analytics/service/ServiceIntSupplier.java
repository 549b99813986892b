/*
 * Singleton ValueSupplier whose getValue returns serviceInt() from the shared MeasurementServices
 * instance on every call.
 */
package analytics.service;

import measurement.MeasurementServices;

public final class ServiceIntSupplier implements ValueSupplier {
    @Override
    public final Object getValue() {
        SupplierConfig config = SupplierRegistry.defaultConfig;
        return MeasurementServices.INSTANCE.get().serviceInt();
    }

    public static final ServiceIntSupplier INSTANCE = new ServiceIntSupplier();
}
