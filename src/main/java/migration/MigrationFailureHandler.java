package migration;

import errorreporting.Logger2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import logging.ErrorLogger;

public final class MigrationFailureHandler extends Lambda<Unit> implements Function1<Throwable, Unit> {
    /**
     * The handler holds no state, so one shared instance serves every failure.
     */
    public static final MigrationFailureHandler INSTANCE = new MigrationFailureHandler();

    public MigrationFailureHandler() {
        super(1);
    }

    @Override
    public final Unit invoke(Throwable error) {
        Logger2.log.info(androidx.activity.b_2.j("Could not retrieve migration token: ").append(error.getLocalizedMessage()).toString());
        // The fixed message pairs with the success marker recorded in MigrationCallback.accept.
        ErrorLogger.getInstance().recordException(new Throwable("migrationTokenRetrievalFailure"));
        return Unit.INSTANCE;
    }
}
