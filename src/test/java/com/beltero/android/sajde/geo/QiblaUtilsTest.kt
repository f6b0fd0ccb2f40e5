package com.beltero.android.sajde.geo

import android.location.Location
import android.location.LocationManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QiblaUtilsTest {
    private fun at(lat: Double, lon: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat; longitude = lon
    }

    @Test
    fun bearingPointsToTheKaabaAndStaysWithin0To360() {
        // Istanbul faces south-east, about 151 degrees; New York faces north-east, about 58 degrees
        assertEquals(151.6, QiblaUtils.getQiblaBearing(at(41.0082, 28.9784)), 1.0)
        assertEquals(58.5, QiblaUtils.getQiblaBearing(at(40.7128, -74.0060)), 1.0)
        // east of Mecca bearingTo is negative; Jakarta's -65 degrees maps to about 295
        assertEquals(295.2, QiblaUtils.getQiblaBearing(at(-6.2088, 106.8456)), 1.0)
    }
}
