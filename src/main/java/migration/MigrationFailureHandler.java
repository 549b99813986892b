/*
 * Failure counterpart of MigrationCallback, shared as a stateless singleton: it logs the error's
 * localized message and records a non-fatal failure marker in Crashlytics.
 */
package migration;

import errorreporting.Logger2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class MigrationFailureHandler extends Lambda<Unit> implements Function1<Throwable, Unit> {
    public static final MigrationFailureHandler INSTANCE = new MigrationFailureHandler();

    public MigrationFailureHandler() {
        // An arity of 1 matches the single Throwable argument of Function1.
        super(1);
    }

    @Override
    public final Unit invoke(Throwable error) {
        Logger2.log.info(new StringBuilder("Could not retrieve migration token: ").append(error.getLocalizedMessage()).toString());
        FirebaseCrashlytics.getInstance().recordException(new Throwable("migrationTokenRetrievalFailure"));
        return Unit.INSTANCE;
    }
}
