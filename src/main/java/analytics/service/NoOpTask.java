/*
 * A BaseTask whose onStart hook does nothing; only the base constructor runs.
 */
package analytics.service;

public final class NoOpTask extends BaseTask {
    public NoOpTask(final MeasurementContext measurementContext) {
        super(measurementContext);
    }

    @Override
    public final void onStart() {
    }
}
