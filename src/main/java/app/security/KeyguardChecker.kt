package app.security

import android.app.KeyguardManager
import android.content.Context

/**
 * Provides lazy access to the system [KeyguardManager].
 */
class KeyguardChecker(private val context: Context) {

    /**
     * Resolved on first access, so constructing this never queries the system service.
     */
    @JvmField val keyguard = lazy {
        context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    }

}
