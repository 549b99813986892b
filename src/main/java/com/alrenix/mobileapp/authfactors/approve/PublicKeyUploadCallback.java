/*
 * Reports the outcome of the public-key flush that ApproveCallback starts. Success and failure are
 * both recorded to Crashlytics as exceptions with fixed messages, and a failure is also passed to
 * Logger2.
 */
package com.alrenix.mobileapp.authfactors.approve;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import errorreporting.Logger2;

import app.callback.CompletionCallback;

public final class PublicKeyUploadCallback implements CompletionCallback {
    @Override
    public void onComplete() {
        FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("FTApiInvalidPublicKeyException-success"));
    }

    @Override
    public void onError(@NonNull Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(new Throwable("FTApiInvalidPublicKeyException-failure", throwable));
        Logger2.logError(throwable);
    }
}
