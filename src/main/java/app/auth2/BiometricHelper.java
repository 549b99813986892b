/*
 * Wraps androidx BiometricManager and BiometricPrompt so callers can check availability and show a
 * prompt whose outcome arrives through a Callback2. The constructor fixes an executor bound to the
 * main thread, and authenticate hops onto it when called from another thread. The same executor
 * delivers prompt callbacks to a fresh BiometricCallback. Each authenticate call replaces the
 * stored prompt.
 */
package app.auth2;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import androidx.biometric.BiometricPrompt;

import app.client.Callback2;

import java.util.concurrent.Executor;

public final class BiometricHelper {
    public final androidx.biometric.BiometricManager biometricManager;
    public final Executor executor;
    public BiometricPrompt prompt;

    public final boolean canAuthenticate() {
        // Returns true only when the manager answers 0 for the fixed authenticator mask 15; any
        // other status code gives false.
        return biometricManager.canAuthenticate(15) == 0;
    }

    /** The name the keystore classes use for canAuthenticate(). */
    public final boolean isBiometricAvailable() {
        return canAuthenticate();
    }

    public BiometricHelper(Context context, androidx.biometric.BiometricManager biometricManager, BuildInfoHelper buildInfoHelper) {
        this.biometricManager = biometricManager;
        Executor executor;
        // Both branches give an executor that runs tasks on the main looper. getMainExecutor
        // exists only from API 28, so older releases wrap a main-looper Handler instead.
        if (Build.VERSION.SDK_INT >= 28) {
            executor = context.getMainExecutor();
        } else {
            Handler handler = new Handler(context.getMainLooper());
            executor = androidx.core.os.ExecutorCompat.create(handler);
        }
        this.executor = executor;
    }

    public final void authenticate(androidx.fragment.app.FragmentActivity activity, String title, String subtitle, String description, String negativeButtonText, int authenticators, Callback2<BiometricPrompt.AuthenticationResult> callback) {
        // The SDK's flows run off the main thread; the prompt is shown from the main thread only
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            // Re-enters this method on the main thread with the same arguments and returns, so the
            // prompt below is only ever built there.
            executor.execute(() -> authenticate(activity, title, subtitle, description, negativeButtonText, authenticators, callback));
            return;
        }

        final BiometricCallback biometricCallback = new BiometricCallback(callback);

        // The prompt gets the same main-thread executor for its callbacks, so the emitter's
        // onResult and onError run on the main thread.
        prompt = new BiometricPrompt(activity, executor, biometricCallback);

        BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
        builder.setTitle(title);
        builder.setSubtitle(subtitle);
        builder.setDescription(description);
        builder.setConfirmationRequired(false);
        builder.setAllowedAuthenticators(authenticators);

        // Device credential authentication has no negative button
        if ((authenticators & 0x8000) > 0) {
            builder.setDeviceCredentialAllowed(true);
        } else {
            // negativeButtonText is used only in this branch; when bit 0x8000 is set in
            // authenticators, the text is ignored.
            builder.setNegativeButtonText(negativeButtonText);
        }

        BiometricPrompt.PromptInfo info = builder.build();

        prompt.authenticate(info);

    }
}
