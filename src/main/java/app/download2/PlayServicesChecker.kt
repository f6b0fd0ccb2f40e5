/*
 * Checks whether Google Play services is available and reacts when it is missing or out of date.
 * The extension functions check, prompt the user and report the status code through optional
 * callbacks. showPlayServicesError instead shows a dialog or a toast and may finish the activity,
 * while notifyPlayServicesUpdate posts a system notification. None of them keeps state between
 * calls.
 */
package app.download2

import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import timber.log.Timber

object PlayServicesChecker {

    fun AppCompatActivity.checkPlayServicesActivity(
        onAvailableBlock: (() -> Unit)? = null,
        onUnavailableBlock: ((Int) -> Unit)? = null
    ): Int {
        var resultCode = 0
        try {
            val apiAvailability = GoogleApiAvailability.getInstance()
            resultCode = apiAvailability.isGooglePlayServicesAvailable(this)
            // For a resolvable code the platform is asked to make services available; any other
            // code shows an error dialog fragment with request code 9000. onUnavailableBlock runs
            // in both cases.
            if (resultCode != ConnectionResult.SUCCESS) {
                if (apiAvailability.isUserResolvableError(resultCode)) {
                    apiAvailability.makeGooglePlayServicesAvailable(this)
                } else {
                    apiAvailability.showErrorDialogFragment(this, resultCode, 9000)
                }
                onUnavailableBlock?.invoke(resultCode)
            } else {
                onAvailableBlock?.invoke()
            }
            Timber.v("code: $resultCode")
        } catch (e: Exception) {
            Timber.w(e)
            // -1 marks that the check threw, and the same value goes to onUnavailableBlock and
            // back to the caller.
            resultCode = -1
            onUnavailableBlock?.invoke(-1)
        }

        return resultCode
    }

    fun Fragment.checkPlayServicesFragment(
        onAvailableBlock: (() -> Unit)? = null,
        onUnavailableBlock: ((Int) -> Unit)? = null
    ): Int {
        // The cast throws if the fragment is detached or its host is not an AppCompatActivity, and
        // that exception is not caught here.
        val activity = this.activity as AppCompatActivity
        return activity.checkPlayServicesActivity(onAvailableBlock, onUnavailableBlock)
    }

    fun showPlayServicesError(
        activity: Activity,
        interactive: Boolean,
        finishOnError: Boolean
    ): Boolean {
        try {
            val apiAvailability = GoogleApiAvailability.getInstance()
            val resultCode = apiAvailability.isGooglePlayServicesAvailable(activity)
            // The function returns true only on SUCCESS; every other code, and any caught
            // exception, falls through to false.
            if (resultCode == ConnectionResult.SUCCESS) {
                return true
            }
            // Codes outside these five get an empty message, so the toasts below show no text.
            val message = when (resultCode) {
                ConnectionResult.SERVICE_UPDATING -> "Google Play service is currently being updated on this device. Please wait."
                ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED -> "The installed version of Google Play services is out of date. Please update."
                ConnectionResult.SERVICE_DISABLED -> "The installed version of Google Play services has been disabled on this device. Please enable."
                ConnectionResult.SERVICE_INVALID -> "The version of the Google Play services installed on this device is not authentic."
                ConnectionResult.SERVICE_MISSING -> "Google Play services is missing on this device. Please install."
                else -> ""
            }

            if (apiAvailability.isUserResolvableError(resultCode)) {
                if (interactive) {
                    if (!activity.isFinishing) {
                        val errorDialog = apiAvailability.getErrorDialog(activity, resultCode, 9000)
                        if (errorDialog != null) {
                            // Returning false keeps normal key handling in place. When
                            // finishOnError is set, Back also toasts the message and finishes the
                            // activity.
                            errorDialog.setOnKeyListener { dialog, keyCode, event ->
                                if (keyCode == KeyEvent.KEYCODE_BACK && finishOnError) {
                                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                                    activity.finish()
                                }
                                false
                            }
                            // Cancellable
                            errorDialog.setCancelable(true)
                            errorDialog.setCanceledOnTouchOutside(true)
                            // Dismissing the dialog always toasts and finishes the activity,
                            // whatever finishOnError says.
                            errorDialog.setOnDismissListener {
                                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                                activity.finish()
                            }
                            errorDialog.show()
                        }
                    }
                } else {
                    // When not interactive, a resolvable error only produces the toast, and the
                    // activity stays open.
                    if (!activity.isFinishing) {
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                    }
                }
            } else {
                // Google Play services is not available.
                // Toast some app dependent error message
                Timber.v("not recoverable")
                // An unresolvable error finishes the activity only when finishOnError is set;
                // otherwise nothing is shown.
                if (finishOnError && !activity.isFinishing) {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                    activity.finish()
                }
            }
        } catch (ex: Exception) {
            Timber.w(ex)
        }
        return false
    }

    fun notifyPlayServicesUpdate(context: Context) {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = apiAvailability.isGooglePlayServicesAvailable(context)
        // Only user-resolvable codes post a notification; other failures are dropped silently.
        if (apiAvailability.isUserResolvableError(resultCode)) {
            apiAvailability.showErrorNotification(context, resultCode)
        }
    }
}
