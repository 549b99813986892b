package logging

import timber.log.Timber

/** The app's and SDK's log calls, forwarded to Timber (the members its callers use). */
object Logger {
    fun debug(tag: String, message: String) {
        Timber.tag(tag).d(message)
    }

    fun info(message: String) {
        Timber.i(message)
    }

    fun warn(message: String) {
        Timber.w(message)
    }

    fun error(throwable: Throwable) {
        Timber.e(throwable)
    }
}
