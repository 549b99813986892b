package com.alrenix.mobileapp.ui.approve

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * A horizontal bar that counts down the time left to answer an approve session. It shows the
 * remaining part of the session's duration, tells its listener the remaining time on each tick
 * and calls onTimeout once the session's expiry time has passed.
 */
class TimedProgressBar(context: Context, attrs: AttributeSet?) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    interface TimeoutListener {
        fun onTimeout()

        fun updateRemainingTime(remainingMillis: Long)
    }

    private var listener: TimeoutListener? = null
    private var timer: CountDownTimer? = null

    fun setListener(listener: TimeoutListener?) {
        this.listener = listener
    }

    /**
     * timeoutMillis is the session's expiry as a wall-clock time in milliseconds; timeoutSeconds
     * its whole duration, the bar's full length.
     */
    fun startTimer(timeoutMillis: Long, timeoutSeconds: Int) {
        cancelTimer()
        val durationMillis = timeoutSeconds * 1000L
        max = durationMillis.toInt()
        val remaining = timeoutMillis - System.currentTimeMillis()
        if (remaining <= 0) {
            progress = 0
            listener?.onTimeout()
            return
        }
        progress = remaining.coerceAtMost(durationMillis).toInt()
        timer = object : CountDownTimer(remaining, 100) {
            override fun onTick(millisUntilFinished: Long) {
                progress = millisUntilFinished.coerceAtMost(durationMillis).toInt()
                listener?.updateRemainingTime(millisUntilFinished)
            }

            override fun onFinish() {
                progress = 0
                timer = null
                listener?.onTimeout()
            }
        }.start()
    }

    fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    override fun onDetachedFromWindow() {
        cancelTimer()
        super.onDetachedFromWindow()
    }
}
