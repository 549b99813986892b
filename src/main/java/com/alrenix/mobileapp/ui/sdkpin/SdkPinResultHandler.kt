/*
 * Handles the result of a PIN operation. On success it restarts the lock timer, sends the PIN
 * action from the launching intent back as the result, and finishes the activity. On error it
 * shows a message from CoroutineBuilders.scheduler in the PIN fragment and leaves the activity
 * open.
 */
package com.alrenix.mobileapp.ui.sdkpin

import android.app.Activity
import android.content.Intent
import app.callback.ValueCallback
import app.pin.PinAction
import com.alrenix.mobileapp.ui.sdkpin.SdkPinActivity.PinData
import com.alrenix.sdkpin.SdkPin as CoroutineBuilders
import presence.PresenceVerification as PinResult

class SdkPinResultHandler(
    private val activity: SdkPinActivity,
    private val pin: CharArray?,
) : ValueCallback<PinResult> {

    override fun onValue(result: PinResult) {
        LockStateManager.INSTANCE.startTimer()

        val mode = activity.intent.getSerializableExtra("MODE_KEY") as PinAction

        // The entered PIN is only handed back when it was verified in order to change it
        val returnedPin = if (mode == PinAction.VERIFY_TO_CHANGE_PIN) pin else null

        // Mode is read from the intent again here, so it holds the same value tested above.
        val data = PinData(
            pin = returnedPin,
            mode = activity.intent.getSerializableExtra("MODE_KEY") as PinAction,
        )

        val intent = Intent().apply {
            putExtra("PIN_DATA_KEY", data)
        }

        activity.setResult(Activity.RESULT_OK, intent)

        activity.finish()
    }

    override fun onError(error: Throwable) {
        // With no scheduler, or no message for this error, the error is dropped and nothing is
        // shown.
        val config = CoroutineBuilders.scheduler ?: return

        val message = config.errorMessage(activity, error) ?: return
        activity.getPinFragment().showError(message)
    }
}
