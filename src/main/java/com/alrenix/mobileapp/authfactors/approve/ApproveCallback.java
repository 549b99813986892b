/*
 * Completion callback for the approve, reject and fraud requests sent by ApproveIntentService.
 * Success does nothing. On an invalid-public-key failure it logs the stored key-uploaded flag,
 * records the error, and starts a flush through SdkFlushContinuation whose outcome goes to
 * PublicKeyUploadCallback. Any other failure is only recorded to Crashlytics.
 */
package com.alrenix.mobileapp.authfactors.approve;

import androidx.annotation.NonNull;

import app.sdk.session.SdkFlushContinuation;
import app.sdk.session.SdkContext;

import com.alrenix.sdk.public_api.exception.FTApiInvalidPublicKeyException;

import app.client.SdkManager;

import util.PermissionUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.callback.CompletionCallback;

public final class ApproveCallback implements CompletionCallback {
    @Override
    public void onError(@NonNull Throwable throwable) {
        int flag = ApproveIntentService.DEFAULT_FLAG;
        throwable.toString();
        // Only an invalid-public-key error is acted on; other errors are recorded.
        if (throwable instanceof FTApiInvalidPublicKeyException) {
            SdkManager sdkManager = SdkManager.INSTANCE;
            // Reads the stored upload flag, which is false when the preference was never written;
            // it is logged only as context for the report.
            boolean publicKeyUploaded = ((SdkContext) sdkManager.createClient().adaptiveHelper).sdk.storageHelper.sdkPrefs.getBoolean("PREF_PUBLIC_KEY_UPLOADED", false);
            FirebaseCrashlytics.getInstance().log("PublicKeyUploaded : " + publicKeyUploaded);
            // Records the error under a fixed message, keeping the original error as its cause.
            FirebaseCrashlytics.getInstance().recordException(new Throwable("FTApiInvalidPublicKeyException", throwable));
            PublicKeyUploadCallback uploadCallback = new PublicKeyUploadCallback();
            SdkContext sdkContext = (SdkContext) sdkManager.createClient().adaptiveHelper;
            // The result of this flush is reported to PublicKeyUploadCallback, not passed back to
            // whoever triggered the failed request.
            PermissionUtils.asCompletionTask(new SdkFlushContinuation(sdkContext)).subscribe(uploadCallback);
        } else {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }
    }

    @Override
    public void onComplete() {
        int flag = ApproveIntentService.DEFAULT_FLAG;
    }
}
