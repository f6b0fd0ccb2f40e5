/*
 * Gates Crashlytics reporting behind a flag that starts false and behind App.isInitialized, so
 * nothing reaches Crashlytics until setEnabled(true) has run.
 */
package app.notify

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.beltero.android.sajde.App
import timber.log.Timber

object CrashReporter {

  private var enabled: Boolean = false

  fun setEnabled(enabled: Boolean) {
    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled)
    this.enabled = enabled
  }

  fun recordException(exception: Throwable) {
    // This logging happens regardless of the flag, so exceptions still reach the Timber log when
    // reporting is off.
    Timber.w(exception)
    if (enabled && App.isInitialized) {
      FirebaseCrashlytics.getInstance().recordException(exception)
    }
  }

  fun setKey(key: String, value: String) {
    if (enabled && App.isInitialized) {
      FirebaseCrashlytics.getInstance().setCustomKey(key, value)
    }
  }

  fun setInt(key: String, value: Int) {
    if (enabled && App.isInitialized) {
      FirebaseCrashlytics.getInstance().setCustomKey(key, value)
    }
  }
}
