package sensors

import android.content.Context
import android.content.SharedPreferences

/**
 * The adaptive SDK's own settings (the time threshold), kept in the "adaptive_prefs" file the SDK
 * opens at set-up, and the app's "prefs_app", where the permission screens record which
 * permissions they asked for (pref_adaptive_permission_*_requested).
 */
class ScanStorage(context: Context) {

    val prefs: SharedPreferences = context.getSharedPreferences("adaptive_prefs", Context.MODE_PRIVATE)

    val appPrefs: SharedPreferences = context.getSharedPreferences("prefs_app", Context.MODE_PRIVATE)
}
