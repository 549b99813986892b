package app.logging;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CrashReportingTree extends Timber.Tree {
    /**
     * Reports errors that carry a throwable to the crash reporter.
     */
    @Override
    public final void log(int priority, String tag, String message, Throwable t) {
        Intrinsics.checkNotNullParameter(message, "message");

        // Verbose and debug messages and messages without a throwable are not reported.
        if (priority == Log.DEBUG || priority == Log.VERBOSE || t == null) {
            return;
        }

        // Only ERROR with a throwable is recorded; INFO, WARN and ASSERT pass the first check yet
        // are still dropped.
        if (priority == Log.ERROR) {
            FirebaseCrashlytics.getInstance().recordException(t);
        }
    }
}
