package errorreporting

import timber.log.Timber

/**
 * The app's logger. Everything goes to Timber, so the trees the application plants decide where it
 * ends up (errors and reports reach crash reporting through the app's crash-reporting tree).
 * DEFAULT, instance, shared and log are this same object under the names its callers use.
 */
object Logger2 {

    @JvmField val DEFAULT: Logger2 = this

    @JvmField val instance: Logger2 = this

    @JvmField val shared: Logger2 = this

    @JvmField val log: Logger2 = this

    fun log(message: String) = Timber.d(message)

    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)

    fun logDebug(message: String) = Timber.d(message)

    fun info(message: String, vararg args: Any?) = Timber.i(message, *args)

    fun logInfo(message: String) = Timber.i(message)

    fun warn(message: String) = Timber.w(message)

    fun error(message: String, vararg args: Any?) = Timber.e(message, *args)

    fun error(throwable: Throwable?) = Timber.e(throwable)

    fun exception(throwable: Throwable?, message: String, vararg args: Any?) = Timber.e(throwable, message, *args)

    fun logException(throwable: Throwable?) = Timber.e(throwable)

    fun reportError(throwable: Throwable?) = Timber.e(throwable)

    @JvmStatic
    fun report(throwable: Throwable?) = Timber.e(throwable)

    @JvmStatic
    fun logError(throwable: Throwable?) = Timber.e(throwable)
}
