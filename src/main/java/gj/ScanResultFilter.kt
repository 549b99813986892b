package gj

import java.util.concurrent.TimeUnit

/**
 * Time conversions for the adaptive scan models: timestamps are stored in epoch seconds.
 */
object ScanResultFilter {

    @JvmStatic
    fun millisToSeconds(millis: Long): Long = TimeUnit.MILLISECONDS.toSeconds(millis)
}

fun Long.millisToSeconds(): Long = ScanResultFilter.millisToSeconds(this)
