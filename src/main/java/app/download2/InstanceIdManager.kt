/*
 * Fetches the Firebase installation id asynchronously and caches it in preferences under
 * firebase_instance_id. instanceId reads it back and yields an empty string until a fetch has
 * succeeded. Both listeners run on App.eventBus.background, and a failure is only logged, which
 * leaves any earlier value in place.
 */
package app.download2

import com.google.firebase.installations.FirebaseInstallations
import com.beltero.android.sajde.App
import com.beltero.android.sajde.common.util.PreferencesHolder
import timber.log.Timber

class InstanceIdManager{

    companion object {

        val instanceId: String
            get() = PreferencesHolder.preferences.getString("firebase_instance_id", "") ?: ""

        private object InstanceIdSaver : (String?) -> Unit {
            override fun invoke(p1: String?) {
                Timber.v("InstanceID: %s", p1)
                PreferencesHolder.preferences.edit().putString("firebase_instance_id", p1).apply()
            }
        }

        private fun logFailure(e: Exception) {
            Timber.e(e, "Failed to get instance id")
        }

        fun fetchInstanceId(){
            FirebaseInstallations.getInstance().id
                .addOnSuccessListener(App.eventBus.background, InstanceIdSaver)
                .addOnFailureListener(App.eventBus.background, ::logFailure)
        }
    }
}
