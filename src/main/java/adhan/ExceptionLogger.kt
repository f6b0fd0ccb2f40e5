/*
 * Function object that sends any throwable to Logger.logException, so it can be passed as an
 * onError handler.
 */
package adhan

import logging.Logger

internal object ExceptionLogger : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        Logger.logException(ex)
    }
}
