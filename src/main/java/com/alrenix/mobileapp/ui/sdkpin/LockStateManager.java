/*
 * Process-wide singleton that locks the SDK and opens the PIN verification screen whenever PIN
 * protection applies, driven by lifecycle callbacks and a countdown timer. onStart starts
 * verification, onStop locks the SDK and cancels the timer, and the timer's finish starts
 * verification again. The static context field must be assigned before any of these run, because
 * startPinVerification builds and starts its intent from it.
 */
package com.alrenix.mobileapp.ui.sdkpin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.client.SdkManager;

import java.util.concurrent.TimeUnit;

import account.AuthTypeProvider;

import com.alrenix.sdk.public_api.exception.FTLockInvalidConfigurationException;

import di.AlrenixClient;

import app.core.SdkConfig;

import app.pin.PinAction;

@SuppressLint("StaticFieldLeak")
public final class LockStateManager implements DefaultLifecycleObserver {
    public static Context context;

    public static final LockStateManager INSTANCE = new LockStateManager();

    public static final CountDownTimer timer;

    private LockStateManager() {
    }

    /**
     * True only when the SDK is initialized and reports at least one auth type. The && keeps
     * createClient from being called on an uninitialized SDK.
     */
    public final boolean shouldRequirePin() {
        return SdkManager.isInitialized()
                && !((AuthTypeProvider) SdkManager.INSTANCE.createClient().sdk).getAvailableAuthTypes().isEmpty();
    }

    public final void startPinVerification() {
        if (!this.shouldRequirePin()) {
            return;
        }

        // The SDK is locked before the screen opens, so the PIN activity always starts against a
        // locked SDK.
        lockSdk(((AuthTypeProvider) SdkManager.INSTANCE.createClient().sdk).sdk);
        Intent intent = new Intent(context, SdkPinActivity.class);
        intent.putExtra("MODE_KEY", PinAction.VERIFY);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // needed when starting an activity from a non-activity context
        context.startActivity(intent);
    }

    public final void startTimer() {
        timer.start();
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        this.startPinVerification();
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        if (!this.shouldRequirePin()) {
            return;
        }

        lockSdk(((AuthTypeProvider) SdkManager.INSTANCE.createClient().sdk).sdk);
        // Cancelling here keeps the timer from starting verification while stopped; the next
        // onStart starts verification instead.
        timer.cancel();
    }

    static {
        // Total length and tick interval are both unlockDuration minus five seconds, so onFinish
        // fires once after that time. For example, 30 gives 25,000 ms. A duration of 5 or less
        // gives a length of zero or below.
        timer = new CountDownTimer(TimeUnit.SECONDS.toMillis(SdkConfig.PIN_CONFIG.unlockDuration - 5L), TimeUnit.SECONDS.toMillis(SdkConfig.PIN_CONFIG.unlockDuration - 5L)) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                LockStateManager.INSTANCE.startPinVerification();
            }
        };
    }

    /**
     * lock() declares the exception it throws under LockConfigurationType.NONE; shouldRequirePin
     * has ruled that configuration out before either caller gets here.
     */
    private static void lockSdk(AlrenixClient client) {
        try {
            client.lock();
        } catch (FTLockInvalidConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }
}
