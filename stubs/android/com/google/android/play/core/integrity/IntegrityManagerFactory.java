package com.google.android.play.core.integrity;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play Integrity's IntegrityManagerFactory (com.google.android.play:integrity), which
 * no registry reachable here serves. It stands for the Play Store's integrity service, which this
 * build cannot reach: one manager per process (made with the application context), whose token
 * requests fail the way they do on a device without that service. Callers take their failure path.
 */
public final class IntegrityManagerFactory {

    private static IntegrityManager instance;

    private IntegrityManagerFactory() {
    }

    public static synchronized IntegrityManager create(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new UnavailableIntegrityManager(appContext != null ? appContext : context);
        }
        return instance;
    }

    private static final class UnavailableIntegrityManager implements IntegrityManager {
        private final Context context;

        UnavailableIntegrityManager(Context context) {
            this.context = context;
        }

        @Override
        public Task<IntegrityTokenResponse> requestIntegrityToken(IntegrityTokenRequest request) {
            if (request.nonce() == null || request.nonce().isEmpty()) {
                return Tasks.forException(new IllegalArgumentException("Null or empty nonce"));
            }
            return Tasks.forException(new IllegalStateException(
                    "Integrity API not available for " + context.getPackageName()
                            + ": no Play Store integrity service in this build"));
        }
    }
}
