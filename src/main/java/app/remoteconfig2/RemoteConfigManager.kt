/*
 * Wraps the shared FirebaseRemoteConfig instance. At construction it sets a minimum fetch interval
 * of 3600 seconds and a 60-second fetch timeout, and installs local defaults. fetchConfig fetches
 * and activates in the background and logs the outcome. getString reads the active value for a
 * key, or the default before any fetch has been activated.
 */
package app.remoteconfig2

import app.remoteconfig.RemoteConfigSettings
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.RemoteConfigDefaults
import logging.Logger

class RemoteConfigManager {

	private val remoteConfig = FirebaseRemoteConfig.getInstance()

	init {
		val configSettings = RemoteConfigSettings.Builder()
				.setMinimumFetchIntervalInSeconds(3600)
				.setFetchTimeoutInSeconds(60)
				.build()
		remoteConfig.setConfigSettingsAsync(configSettings)
		remoteConfig.setDefaultsAsync(RemoteConfigDefaults.DEFAULTS)
	}

	fun fetchConfig() {
		try {
			// The try only catches errors thrown while starting the task; failures that happen
			// later reach the failure listener.
			remoteConfig.fetchAndActivate()
					.addOnSuccessListener { UpdateSuccessLogger(it) }
					.addOnFailureListener { logUpdateFailure(it) }
		} catch (e: Exception) {
			Logger.logException(e)
		}
	}

	private object UpdateSuccessLogger : (Boolean) -> Unit {
		/**
		 * Logs success whether or not the fetch activated new values.
		 */
		override fun invoke(activated: Boolean) {
			Logger.logMessage("Remote config updated successfully")
		}
	}

	private fun logUpdateFailure(e: Exception) = Logger.logError(e, "Remote config update failed")

	fun getString(key: String) = remoteConfig.getString(key)
}
