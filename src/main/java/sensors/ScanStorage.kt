package sensors

import android.content.Context
import android.content.SharedPreferences

/**
 * The adaptive SDK's own settings (time threshold, which permissions were already asked for),
 * kept in the "adaptive_prefs" file the SDK opens at set-up.
 */
class ScanStorage(context: Context) {

    val prefs: SharedPreferences = context.getSharedPreferences("adaptive_prefs", Context.MODE_PRIVATE)
}
