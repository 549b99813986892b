/*
 * Singleton ValueSupplier whose getValue returns schedule() from the shared ScheduleServices
 * instance on every call.
 */
package analytics.service;

import measurement.ScheduleServices;

public final class ScheduleSupplier implements ValueSupplier {
    @Override
    public final Object getValue() {
        SupplierConfig config = SupplierRegistry.defaultConfig;
        return ScheduleServices.INSTANCE.get().schedule();
    }

    public static final ScheduleSupplier INSTANCE = new ScheduleSupplier();
}
