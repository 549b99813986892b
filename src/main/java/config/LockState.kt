package config

import com.alrenix.sdk.model.UserPresenceVerification

/**
 * State of the SDK lock. Uninitialized until initialize() has run; then Locked, or
 * PresenceVerifiedState once the user has passed the PIN or biometric check (or the lock type is
 * NONE).
 */
sealed class LockState {

    object Uninitialized : LockState()

    object Locked : LockState()

    object Unlocked : LockState()

    data class PresenceVerifiedState(val presenceVerification: UserPresenceVerification) : LockState()
}
