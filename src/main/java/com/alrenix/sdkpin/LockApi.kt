package com.alrenix.sdkpin

import account.AuthTypeProvider
import account.BiometricPromptInvoker
import account.SdkResetInvoker
import account.UnlockInvoker
import future.CompletionFuture
import future.ResultFuture
import method.BiometricUnlockMethod
import method.PinAuthMethod
import presence.PresenceVerification
import prompt.BiometricPromptData

/*
 * The SDK lock calls the PIN screens make, as futures over the lock's suspend blocks. Unlocking
 * checks the pending uploads before it reports.
 */

/** Checks the SDK PIN with the server and unlocks the SDK; the value says how presence was shown. */
fun AuthTypeProvider.verify(input: PinAuthMethod): ResultFuture<PresenceVerification> =
    ResultFuture { UnlockInvoker(input, this, true).invoke(it) }

/** Unlocks the SDK with the biometric prompt the method describes. */
fun AuthTypeProvider.authenticateAsync(method: BiometricUnlockMethod): ResultFuture<PresenceVerification> =
    ResultFuture { UnlockInvoker(method, this, true).invoke(it) }

/** Clears the stored SDK PIN and the biometrics invalidation key (refused while locked). */
fun AuthTypeProvider.resetBiometricsSync(): CompletionFuture =
    CompletionFuture { SdkResetInvoker(this).invoke(it) }

/** Shows the biometric prompt to activate biometric unlock (refused while locked). */
fun AuthTypeProvider.resetBiometricPromptInvoker(request: BiometricPromptData): ResultFuture<Any?> =
    ResultFuture { BiometricPromptInvoker(request, this).invoke(it) }
