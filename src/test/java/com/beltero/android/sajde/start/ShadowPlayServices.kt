package com.beltero.android.sajde.start

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.annotation.Resetter
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * The device's Play services app as GoogleApiAvailability sees it. Robolectric has none, so the real check answers
 * SERVICE_MISSING; the start step `playservices` installs it and the check answers SUCCESS (the fused location
 * stand-in in stubs/com/google/android/gms/location does its location work). Needs instrumentedPackages
 * [INSTRUMENTED] next to the shadow in @Config.
 */
@Implements(GoogleApiAvailability::class)
class ShadowPlayServices {
    @RealObject
    private lateinit var real: GoogleApiAvailability

    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int =
        if (installed) ConnectionResult.SUCCESS
        else reflector(Real::class.java, real).isGooglePlayServicesAvailable(context)

    @ForType(GoogleApiAvailability::class)
    private interface Real {
        @Direct
        fun isGooglePlayServicesAvailable(context: Context): Int
    }

    companion object {
        const val INSTRUMENTED = "com.google.android.gms.common.GoogleApiAvailability"

        @JvmStatic
        var installed = false

        @Resetter
        @JvmStatic
        fun reset() {
            installed = false
        }
    }
}
