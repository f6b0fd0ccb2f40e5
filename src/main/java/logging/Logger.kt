/*
 * Spreads many call names over four Timber levels: log(message), debug and d log at debug; info,
 * i, logInfo and logMessage at info; warn and w at warn; error, e, logError, logWithMessage,
 * logException, exception, report and log(Throwable) at error. The @JvmStatic markers let Java
 * callers write Logger.e(...) without going through INSTANCE.
 */
package logging

import timber.log.Timber

/**
 * The app's logging facade. Every call forwards to Timber, so what gets printed (or dropped) is decided by the
 * trees planted at startup. Messages take Timber's format arguments.
 */
object Logger {

    @JvmStatic
    fun log(message: String, vararg args: Any?) = Timber.d(message, *args)

    /**
     * Unlike log(message), which logs at debug, a throwable passed alone is logged at error level.
     */
    @JvmStatic
    fun log(t: Throwable) = Timber.e(t)

    @JvmStatic
    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)

    /**
     * A throwable given to debug stays at debug level, unlike error(t, message).
     */
    @JvmStatic
    fun debug(t: Throwable, message: String) = Timber.d(t, message)

    @JvmStatic
    fun d(message: String) = Timber.d(message)

    @JvmStatic
    fun d(t: Throwable) = Timber.d(t)

    @JvmStatic
    fun info(message: String, vararg args: Any?) = Timber.i(message, *args)

    @JvmStatic
    fun i(message: String) = Timber.i(message)

    @JvmStatic
    fun logInfo(message: String) = Timber.i(message)

    @JvmStatic
    fun logMessage(message: String) = Timber.i(message)

    @JvmStatic
    fun warn(message: String) = Timber.w(message)

    @JvmStatic
    fun w(message: String) = Timber.w(message)

    @JvmStatic
    fun error(message: String, vararg args: Any?) = Timber.e(message, *args)

    @JvmStatic
    fun error(t: Throwable) = Timber.e(t)

    @JvmStatic
    fun error(t: Throwable, message: String) = Timber.e(t, message)

    @JvmStatic
    fun e(t: Throwable) = Timber.e(t)

    @JvmStatic
    fun e(t: Throwable, message: String) = Timber.e(t, message)

    @JvmStatic
    fun logError(t: Throwable) = Timber.e(t)

    @JvmStatic
    fun logError(t: Throwable, message: String) = Timber.e(t, message)

    @JvmStatic
    fun logWithMessage(t: Throwable, message: String) = Timber.e(t, message)

    @JvmStatic
    fun logException(t: Throwable) = Timber.e(t)

    @JvmStatic
    fun exception(t: Throwable) = Timber.e(t)

    @JvmStatic
    fun report(t: Throwable) = Timber.e(t)
}
