package app.notify

import android.content.Context
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.beltero.android.sajde.AppUtils
import logging.Logger

/**
 * Whether the activity is at least in the started state
 */

val AppCompatActivity.isStarted: Boolean
    get() = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

/**
 * Runs [fn] if the activity is started
 * @receiver Activity
 * @param view if supplied, [fn] is posted to the ui thread through this view,
 *             otherwise [fn] is invoked immediately
 * @param fn custom function to run
 * @return whether the activity was started
 */

fun AppCompatActivity.postIfStarted(view: View? = null, fn: (() -> Unit)? = null): Boolean {
    // Below STARTED, fn is dropped rather than deferred; the return value tells the caller which
    // happened.
    if (isStarted) {
        if (view != null) {
            // The started check is not repeated when the posted runnable finally runs.
            view.post { fn?.invoke() }
        } else {
            fn?.invoke()
        }

        return true
    }

    return false
}

/**
 * Set navigation bar color
 * @receiver Window
 * @param context context used to resolve the color
 * @param color color resource id
 * @param lightIcons whether to use the light navigation bar appearance (API 27+)
 */

fun Window.setNavigationBarColor(context: Context, color: Int, lightIcons: Boolean = false) {
    // The light navigation bar flag needs API 27, and below that this whole call does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
        try {
            navigationBarColor = ContextCompat.getColor(context, color)

            var flags = decorView.systemUiVisibility

            // Only the light-navigation bit changes; all other systemUiVisibility bits are kept.
            flags = if (lightIcons) {
                flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            }

            decorView.systemUiVisibility = flags
        } catch (e: Exception) {
            // Failures, including an unknown color resource, are logged rather than thrown.
            Logger.logException(e)
        }
    }
}

/**
 * Set status bar color
 * @receiver Window
 * @param context context used to resolve the color
 * @param color color resource id
 * @param lightIcons whether to use the light status bar appearance (API 23+)
 * @param transparent if true, the window flags are left unchanged
 */

fun Window.setStatusBarColor(context: Context, color: Int, lightIcons: Boolean = false, transparent: Boolean = false) {
    // A translucent status bar ignores statusBarColor. Clearing it and asking to draw bar
    // backgrounds makes the color take effect.
    if (!transparent) {
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

    // This sits outside the try, so a missing color resource propagates to the caller.
    statusBarColor = ContextCompat.getColor(context, color)

    // Light status bar icons need API 23; only that bit is toggled.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        try {
            var flags = decorView.systemUiVisibility

            flags = if (lightIcons) {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }

            decorView.systemUiVisibility = flags
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }
}

/**
 * Show message in UI thread
 * @receiver Activity
 * @param msg message to show
 */

fun AppCompatActivity.showMessage(msg: String) {
    // Skipped when the activity is not alive. runOnUiThread lets callers use this from any thread.
    if (AppUtils.isActivityAlive(this)) {
        runOnUiThread {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * Show message in UI thread from fragment
 * @receiver Fragment
 * @param msg message to show
 */

fun Fragment.showMessageFromFragment(msg: String) {
    (activity as AppCompatActivity).showMessage(msg)
}
