/*
 * Receives FingerprintManager scan events, turns them into icon and status text changes, and hands
 * terminal outcomes back to the owning FingerprintDialogFragment. Warnings revert to the hint
 * after 900 ms through resetHintRunnable, errors dismiss through dismissSafely after 900 ms, and
 * success reports BIOMETRICS after 600 ms. The dialog owns cancellationSignal and selfCancelled
 * and sets them around each scan.
 */
package biometric.auth;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import app.auth3.AuthenticationType;
import com.efgbank.digitalkey.R;

/**
 * Small helper class to manage text/icon around fingerprint authentication UI.
 */
public final class FingerprintUiHelper extends FingerprintManager.AuthenticationCallback {
    public final FingerprintManager fingerprintManager;
    public final ImageView icon;
    public final TextView statusText;
    /**
     * Must be a FingerprintDialogFragment; the error and success paths cast it and would throw
     * ClassCastException otherwise.
     */
    public final FingerprintCallback callback;
    public CancellationSignal cancellationSignal;

    /**
     * True while a cancel was started by this code, so the error callback that follows stays
     * silent.
     */
    public boolean selfCancelled;

    public Runnable resetHintRunnable = new Runnable() {
        public void run() {
            statusText.setTextColor(statusText.getResources().getColor(R.color.fingerprint_hint_color, null));
            statusText.setText(statusText.getResources().getString((R.string.fingerprint_hint)));
            icon.setImageResource(R.drawable.fingerprint_main);
        }
    };

    public final void showWarning(CharSequence warning) {
        icon.setImageResource(R.drawable.fingerprint_warning);
        statusText.setText(warning);
        statusText.setTextColor(statusText.getResources().getColor(R.color.fingerprint_hint_color, null));
        // Removing the pending reset first makes each new warning restart the 900 ms timer; for
        // example, warnings at 0 ms and 500 ms reset the hint at 1400 ms, not at 900 ms.
        statusText.removeCallbacks(resetHintRunnable);
        statusText.postDelayed(resetHintRunnable, 900);
    }

    public FingerprintUiHelper(FingerprintManager fingerprintManager,
                        ImageView icon, TextView statusText,
                        FingerprintUiHelper.FingerprintCallback callback) {
        this.fingerprintManager = fingerprintManager;
        this.icon = icon;
        this.statusText = statusText;
        this.callback = callback;
    }

    @Override
    public final void onAuthenticationError(int errMsgId,
                                      CharSequence errString) {
        // An error ends the scan; unless this code cancelled it, the message is shown, and after
        // 900 ms the dialog falls back to the device credential if it is resumed.
        if (!selfCancelled) {
            showWarning(errString);
            icon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((FingerprintDialogFragment) callback).dismissSafely();
                }
            }, 900);
        }
    }

    @Override
    public final void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help and failed events do not end the scan, so only a warning is shown while the scan
        // continues.
        showWarning(helpString);
    }

    @Override
    public final void onAuthenticationFailed() {
        showWarning(icon.getResources().getString(R.string.fingerprint_not_recognized));
    }

    @Override
    public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {

        // Drops a pending hint reset so it cannot overwrite the success state during the delay.
        statusText.removeCallbacks(resetHintRunnable);
        icon.setImageResource(R.drawable.fingerprint_success);
        statusText.setTextColor(statusText.getResources().getColor(R.color.fingerprint_hint_color, null));
        statusText.setText(
                statusText.getResources().getString(R.string.fingerprint_success));

        // Wait for the user to see that auth succeeded before giving callback
        icon.postDelayed(new Runnable() {
            @Override
            public void run() {
                FingerprintDialogFragment dialog = (FingerprintDialogFragment) callback;
                KeystoreFingerprintAuthenticator listener = dialog.listener;
                // The result is reported before the dismiss; a missing listener or callback skips
                // only the report.
                if (listener != null && listener.callback != null) {
                    listener.callback.onResult(AuthenticationType.BIOMETRICS);
                }

                if (dialog.isAdded()) {
                    dialog.dismissAllowingStateLoss();
                }
            }
        }, 600);

    }

    public interface FingerprintCallback {
    }
}
