package logging

import android.util.Log

private const val TAG = "AlrenixSDK"

/** Logs an SDK error that is handled where it happens (the flow goes on without the failed step). */
fun logError(message: String) {
    Log.e(TAG, message)
}
