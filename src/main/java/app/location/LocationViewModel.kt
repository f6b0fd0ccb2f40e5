package app.location

import androidx.lifecycle.ViewModel
import app.notify.PrayerManager

/**
 * Location detection shared by the location settings screens of one activity.
 */
class LocationViewModel : ViewModel() {
    /** Stops a running detection of the device location. */
    fun stop() {
        PrayerManager.getInstance().locationClient.reset()
    }
}
