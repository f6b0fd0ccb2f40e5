/*
 * Supplies one lazily built scope on the Default dispatcher. Its SupervisorJob keeps one failed
 * child from cancelling the others, and its handler logs uncaught failures as warnings so they do
 * not reach the default crash path.
 */
package com.beltero.android.sajde.common.util

import timber.log.Timber
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class CoroutineScopeProvider : CoroutineScopeHolder {
    private val exceptionHandler: CoroutineExceptionHandler by lazy {
        LoggingExceptionHandler()
    }

    override fun getScope(): CoroutineScope = coroutineScope

    /**
     * Built on the first getScope call, which also builds exceptionHandler; the lazy delegate is
     * synchronized by default, so every caller gets the same scope.
     */
    private val coroutineScope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.Default + SupervisorJob() + exceptionHandler)
    }

    private class LoggingExceptionHandler :
        AbstractCoroutineContextElement(key = CoroutineExceptionHandler.Key),
        CoroutineExceptionHandler
        {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Timber.w(exception)
        }
    }
}
