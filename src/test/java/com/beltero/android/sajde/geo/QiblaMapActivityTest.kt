package com.beltero.android.sajde.geo

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.notify.QiblaMap
import app.api.BaseUrlOverride
import com.beltero.android.sajde.R
import com.beltero.android.sajde.youtube.OnlineVideoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import server.BackendStandIn
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/** K2: the qibla map opens without Play services; with no compass (only then) it offers the live video. K3: the live video gets its id from the constants. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QiblaMapActivityTest {
    @Before
    fun server() {
        // The address that BackendStandIn.start() returns is published under
        // BaseUrlOverride.PROPERTY, so activities built afterwards send their requests to it.
        System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
    }

    @After
    fun stop() = BackendStandIn.stop()

    @Test
    fun mapWithoutCompassLeadsToTheLiveVideo() {
        // The false extra stands for an absent compass, the case in which the live button is
        // expected to be visible.
        val intent = Intent(RuntimeEnvironment.getApplication(), QiblaMapActivity::class.java).putExtra("IS_COMPASS_AVAILABLE", false)
        val map = Robolectric.buildActivity(QiblaMapActivity::class.java, intent).setup().get()
        // Idling runs the tasks that setup posted to the main looper before the screen is
        // inspected.
        ShadowLooper.idleMainLooper()
        assertFalse(map.isFinishing)
        val live = map.findViewById<View>(R.id.liveButton)
        assertEquals(View.VISIBLE, live.visibility)
        live.performClick()
        // The click does not launch anything under Robolectric; the intent is only recorded, and
        // it is read back here to be started by hand below.
        val next = shadowOf(map).nextStartedActivity
        assertEquals(OnlineVideoActivity::class.java.name, next.component?.className)

        val video = Robolectric.buildActivity(OnlineVideoActivity::class.java, next).setup().get()
        val field = OnlineVideoActivity::class.java.getDeclaredField("videoId").apply { isAccessible = true }
        val end = System.currentTimeMillis() + 10_000
        // videoId stays null until the activity fills it in after setup, so the loop idles the
        // main looper every 50 ms for at most 10 s; on a timeout, null reaches the assertion and
        // fails it.
        while (field.get(video) == null && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        assertEquals("makkahlive", field.get(video))
    }

    /** The map's pixel [distance] px from its centre along the compass [bearing] (screen y grows downwards). */
    private fun pixelAlong(mapView: View, bearing: Double, distance: Int): Int {
        val bitmap = Bitmap.createBitmap(mapView.width, mapView.height, Bitmap.Config.ARGB_8888)
        // This draws the view's current state into an offscreen bitmap, and NATIVE graphics mode
        // makes those pixels real rendering.
        mapView.draw(Canvas(bitmap))
        // For example, bearing 118.9 and distance 60 give sin ≈ 0.875 and cos ≈ -0.483, so x =
        // width/2 + 53 and y = height/2 + 29, which is right of and below the centre.
        val x = mapView.width / 2 + (distance * sin(Math.toRadians(bearing))).roundToInt()
        val y = mapView.height / 2 - (distance * cos(Math.toRadians(bearing))).roundToInt()
        return bitmap.getPixel(x, y)
    }

    @Test
    fun mapShowsTheQiblaOfTheDeviceAndItsButtonsWork() {
        val app = RuntimeEnvironment.getApplication()
        setDevicePosition(51.5074, -0.1278)
        val map = Robolectric.buildActivity(QiblaMapActivity::class.java, Intent(app, QiblaMapActivity::class.java)).setup().get()
        // opened from a working compass (which has its own), the map offers no live video
        assertEquals(View.GONE, map.findViewById<View>(R.id.liveButton).visibility)
        val angle = map.findViewById<TextView>(R.id.metaQiblaAngleValueTextView)
        val end = System.currentTimeMillis() + 10_000
        // The angle arrives asynchronously, so the text is polled every 20 ms for up to 10 s
        // before the exact one-decimal value is asserted.
        while (angle.text.toString() != "118.9°" && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertEquals("118.9°", angle.text.toString())
        // The position is shown with five decimals, latitude first, separated by a comma.
        assertEquals("51.50740, -0.12780", map.findViewById<TextView>(R.id.metaLatLonValueTextView).text.toString())

        // the camera is on the device; the qibla line leaves it along the bearing, black on the normal map, yellow on the satellite one
        val mapView = map.findViewById<View>(R.id.qiblaMap)
        assertEquals(Color.BLACK, pixelAlong(mapView, 118.9, 60))
        // Switching to satellite changes the line colour, which is sampled again at the same spot.
        map.findViewById<View>(R.id.mapSatelliteButton).performClick()
        assertEquals(Color.YELLOW, pixelAlong(mapView, 118.9, 60))

        // This is a lambda rather than a value because the camera target changes after each click.
        // The private mapHelper field is read by reflection, and googleMap!! throws if the map is
        // not ready.
        val camera = { (ReflectionHelpers.getField<QiblaMap>(map, "mapHelper").googleMap!!.cameraPosition.target) }
        map.findViewById<View>(R.id.qiblaButton).performClick()
        assertEquals(21.422522, camera().latitude, 1e-6)
        // The location button brings the camera back to the position that setDevicePosition set
        // above.
        map.findViewById<View>(R.id.myLocationButton).performClick()
        assertEquals(51.5074, camera().latitude, 1e-6)
        assertEquals(-0.1278, camera().longitude, 1e-6)
    }
}

