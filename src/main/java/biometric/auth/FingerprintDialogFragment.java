/*
 * Shows a fingerprint prompt for a KeystoreFingerprintAuthenticator, which sets listener and
 * cryptoObject before showing it. onResume starts a FingerprintManager scan with cryptoObject and
 * the FingerprintUiHelper as its callback, and onPause cancels it, so scanning runs only while the
 * dialog is in the foreground. The dialog and the helper share the helper's cancellationSignal and
 * selfCancelled fields. Success reaches listener.callback through the helper. The cancel button
 * and the back key report onCancelled. Errors and missing hardware go through dismissSafely, which
 * may fall back to the device credential.
 */
package biometric.auth;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.ui.more.MoreAccountSettingActivity;

/**
 * A dialog which uses fingerprint APIs to authenticate the user, and falls back to device
 * credential confirmation if fingerprint is not available.
 */
public final class FingerprintDialogFragment extends DialogFragment implements TextView.OnEditorActionListener, FingerprintUiHelper.FingerprintCallback {

    public View fingerprintContainer;
    public View backupContainer;
    public Button cancelButton;
    public Activity activity;
    /**
     * Owner that receives outcomes; while it is null, cancel and fallback events are dropped
     * instead of reported.
     */
    public KeystoreFingerprintAuthenticator listener;
    public FingerprintManager.CryptoObject cryptoObject;
    public FingerprintUiHelper fingerprintUiHelper;

    /**
     * Falls back to the device credential prompt only when the fragment is resumed and has a
     * listener, then dismisses if still attached; dismissAllowingStateLoss does not fail when
     * state was already saved.
     */
    public final void dismissSafely() {
        if (isResumed()) {
            if (listener != null) {
                listener.proceedWithoutFingerprint();
            }
        }
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so listener and cryptoObject, which
        // are only set from outside, are not lost.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A touch outside does not close the dialog; the back key cancels it (onCancel).
        getDialog().setCanceledOnTouchOutside(false);

        if (getActivity() instanceof MoreAccountSettingActivity) {
            getDialog().setTitle(R.string.user_verification_title_old);
        } else {
            getDialog().setTitle(R.string.approve);
        }

        final View v = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
        cancelButton = v.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dismissing does not run onCancel, so the button reports the cancel itself.
                if (listener != null && listener.callback != null) {
                    listener.callback.onCancelled();
                }

                dismissAllowingStateLoss();
            }
        });
        fingerprintContainer = v.findViewById(R.id.fingerprint_container);
        backupContainer = v.findViewById(R.id.backup_container);

        // The helper gets this fragment as its callback and casts it back to reach dismissSafely
        // and listener.
        fingerprintUiHelper = new FingerprintUiHelper(
                activity.getSystemService(FingerprintManager.class),
                (ImageView) v.findViewById(R.id.fingerprint_icon),
                (TextView) v.findViewById(R.id.fingerprint_status), this);

        cancelButton.setText(R.string.cancel);

        fingerprintContainer.setVisibility(View.VISIBLE);
        backupContainer.setVisibility(View.GONE);
        // Without hardware or an enrolled finger there is nothing to scan, so the dialog is closed
        // through dismissSafely.
        if (!(fingerprintUiHelper.fingerprintManager.isHardwareDetected()
                && fingerprintUiHelper.fingerprintManager.hasEnrolledFingerprints())) {
            dismissSafely();
        }
        return v;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The caller learns of the back key as of the cancel button.
        if (listener != null && listener.callback != null) {
            listener.callback.onCancelled();
        }
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stop listening for fingerprints
        CancellationSignal signal = fingerprintUiHelper.cancellationSignal;
        if (signal != null) {
            // Set before cancel so the helper ignores the error callback this cancel causes,
            // instead of showing a warning and falling back.
            fingerprintUiHelper.selfCancelled = true;
            signal.cancel();
            // Cleared so a later onPause or the authenticator's onCancel does not cancel it again.
            fingerprintUiHelper.cancellationSignal = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Start listening for fingerprints if the hardware is ready
        if (fingerprintUiHelper.fingerprintManager.isHardwareDetected()
                && fingerprintUiHelper.fingerprintManager.hasEnrolledFingerprints()) {
            // A fresh signal is needed each time, since one cancelled in onPause stays cancelled.
            CancellationSignal signal = fingerprintUiHelper.cancellationSignal = new CancellationSignal();
            // Reset so real errors from this scan are shown and close the dialog.
            fingerprintUiHelper.selfCancelled = false;
            fingerprintUiHelper.fingerprintManager
                    .authenticate(cryptoObject, signal, 0 /* flags */, fingerprintUiHelper, null);
            fingerprintUiHelper.icon.setImageResource(R.drawable.fingerprint_main);
        }
    }
}
