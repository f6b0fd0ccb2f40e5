package handlers

import androidx.fragment.app.Fragment
import io.reactivex.plugins.RxJavaPlugins
import timber.log.Timber

/**
 * Screen-level Rx error handler: a failed stream re-enables the screen's controls instead of
 * crashing; errors still reach the app-wide handler. Each setup replaces the previous screen's.
 */
object RxErrorHandler {
    private val appHandler by lazy { RxJavaPlugins.getErrorHandler() }

    fun setupRxErrorHandler(fragment: Fragment, onError: () -> Unit, @Suppress("UNUSED_PARAMETER") onBusy: () -> Unit) {
        val previous = appHandler
        RxJavaPlugins.setErrorHandler { error ->
            Timber.d(error, "Rx error on %s", fragment.javaClass.simpleName)
            fragment.activity?.runOnUiThread { if (fragment.isAdded) onError() }
            previous?.accept(error)
        }
    }
}
