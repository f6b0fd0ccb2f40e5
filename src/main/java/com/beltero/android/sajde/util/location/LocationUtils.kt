package com.beltero.android.sajde.util.location

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import timber.log.Timber
import java.util.Locale

/**
 * Location text for the API ("lat,lon") and logs, and opening a point in a map app.
 */
object LocationUtils {

    @JvmStatic
    fun formatLocation(location: Location): String =
        String.format(Locale.US, "%.6f,%.6f", location.latitude, location.longitude)

    @JvmStatic
    fun describe(location: Location?): String =
        if (location == null) "null"
        else "${formatLocation(location)} (${location.provider}, accuracy ${location.accuracy} m, time ${location.time})"

    /** Opens the point in a map app; without one nothing happens. */
    @JvmStatic
    fun showOnMap(context: Context?, latitude: Double, longitude: Double) {
        if (context == null) return
        val point = String.format(Locale.US, "%f,%f", latitude, longitude)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:$point?q=$point"))
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.w(e)
        }
    }
}
