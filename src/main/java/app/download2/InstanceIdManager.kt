package app.download2

import com.google.firebase.installations.FirebaseInstallations
import com.beltero.android.sajde.App
import com.beltero.android.sajde.common.util.PreferencesHolder

class InstanceIdManager{

    companion object {

        /**
         * Returns an empty string until a fetch has succeeded and saved an id.
         */
        val instanceId: String
            get() = PreferencesHolder.preferences.getString("firebase_instance_id", "") ?: ""

        private object InstanceIdSaver : (String?) -> Unit {
            override fun invoke(p1: String?) {
                eq.a_2.a.a("InstanceID: %s", p1)
                PreferencesHolder.preferences.edit().putString("firebase_instance_id", p1).apply()
            }
        }

        private fun logFailure(e: Exception) {
            eq.a_2.a.e(e, "Failed to get instance id")
        }

        /**
         * The call is asynchronous and returns before the id is known. Both listeners run on the
         * event bus executor.
         */
        fun fetchInstanceId(){
            FirebaseInstallations.getInstance().id
                .addOnSuccessListener(App.eventBus.executor(), InstanceIdSaver)
                .addOnFailureListener(App.eventBus.executor(), ::logFailure)
        }
    }
}
