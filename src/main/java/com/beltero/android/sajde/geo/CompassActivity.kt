/*
 * Runs a Qibla compass screen. Accelerometer and magnetometer readings are combined into a device
 * azimuth and posted to northHandler. The known location is handed to QiblaBearingTask together
 * with that same handler, whose message 3 carries a Qibla angle. northHandler stores each angle,
 * flags it as changed and calls sendAngleMessage, which sends at most one message every 500 ms to
 * qiblaHandler; qiblaHandler then rotates the dial ring and Kaaba marker through updateDisplay.
 * Sensors and the connectivity receiver are registered in onResume and removed in onPause.
 * Location is requested after permission is granted and kept across recreation in the saved state.
 */
package com.beltero.android.sajde.geo

import android.app.Activity
import android.app.ActivityOptions
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Analytics
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.util.location.requestLocation
import com.beltero.android.sajde.util.location.LocationResult2
import com.beltero.android.sajde.youtube.OnlineVideoActivity
import app.ui.binding.ActivityCompassBinding
import logging.Logger
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import app.download2.PlayServicesChecker
import app.notify.PermissionHelper
import app.notify.PrayerManager
import wallpaper.WallpaperDrawableFactory
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject
import kotlin.math.min

class CompassActivity : InjectableCompassActivity(), SensorEventListener, CompassSettingsListener, EasyPermissions.PermissionCallbacks {
    /**
     * Latest three accelerometer values, overwritten in place by onSensorChanged. Every event of
     * either sensor passes both this array and magnetometerValues to getRotationMatrix, so zeros
     * are used until the first reading of each kind arrives.
     */
    private val accelerometerValues = FloatArray(3)
    /**
     * Receives message 2 (azimuth from onSensorChanged) and message 3 (Qibla angle), records them
     * as changed and triggers sendAngleMessage.
     */
    private val northHandler = CompassHandler(this)
    private val magnetometerValues = FloatArray(3)
    /**
     * Receives the throttled message 1 and applies both angles to the views; it is the only place
     * that clears updatePending.
     */
    private val qiblaHandler = QiblaHandler(this)
    /**
     * Sixteen elements, the 4x4 form SensorManager accepts; it is remapped in place twice on every
     * sensor event.
     */
    private val rotationMatrix = FloatArray(16)
    /**
     * Stays false until the magnetometer reports an accuracy. Until then onSensorChanged forwards
     * each event's own accuracy to onAccuracyChanged.
     */
    private var accuracyReceived = false
    /**
     * Cleared only when sensors are missing. It then suppresses the fade in finish and is passed
     * to the map screen as IS_COMPASS_AVAILABLE.
     */
    private var animated = true
    private lateinit var binding: ActivityCompassBinding
    /**
     * True while the blinking calibration hint is shown, so repeated low-accuracy reports do not
     * restart the animation.
     */
    private var calibrating = false
    private var connectivityReceiver: BroadcastReceiver? = null
    /**
     * Last rotation given to the rosetta ring. It is unwrapped, not reduced to 0..360, and serves
     * as the start angle for the next rotateRing and as the reference in the significance check.
     */
    private var dialAngle = 0.0
    /**
     * Set by finish() and by a cancelled 802 result. It stops locateMe and makes location
     * callbacks ignore their result. The settings-dialog result and setSensorListening clear it
     * again.
     */
    private var finished = false
    private var interpolator: LinearInterpolator = LinearInterpolator()
    private var location: Location? = null
    /**
     * Guards against overlapping location requests; every path in locateMe and both callbacks
     * reset it.
     */
    private var locating = false
    private var locationHelper = GeoLocationPresenter()
    lateinit var preferences: Preferences
    private var magnetometer: Sensor? = null
    /**
     * Limits the permission dialog to one showing per activity instance.
     */
    private var permissionRequested = false
    @Inject lateinit var bgManager: WallpaperDrawableFactory
    @Inject lateinit var analytics: Analytics
    /**
     * Counts sensor events of both kinds; only every third one produces an azimuth.
     */
    private var sensorCounter = 0
    private var sensorManager: SensorManager? = null
    /**
     * Starts at -1, so isAccurate is false until the magnetometer reports
     * SENSOR_STATUS_ACCURACY_HIGH (3).
     */
    private var accuracy = -1
    /**
     * Locale.US keeps the decimal point a dot; "##0.#" keeps at most one decimal, so 123.456
     * becomes "123.5" and 45.0 becomes "45".
     */
    private val degreeFormat = (NumberFormat.getInstance(Locale.US) as DecimalFormat).apply { applyPattern("##0.#") }
    /**
     * Set by northHandler when a new azimuth is stored; collectChangedAngles reports the angle and
     * clears the flag.
     */
    private var hasNorth = false
    private var hasQibla = false
    /**
     * Time of the last message to qiblaHandler, used for the 500 ms throttle.
     */
    private var lastSendTime = 0L
    private var magneticFieldStrength = 0f
    private var northAngle = 0.0
    /**
     * Set to the raw angle by northHandler, then replaced by the unwrapped ring rotation returned
     * from rotateRing.
     */
    private var northRotation = 0.0
    private val orientationValues = FloatArray(3)
    private var qiblaAngle = 0.0
    private var qiblaRotation = 0.0
    /**
     * Qibla angle last applied. It is shown in degreeText and added to the north angle when only
     * north changes.
     */
    private var degreeOffset = 0.0
    /**
     * Set by markReady and cleared only after qiblaHandler has applied an update, so a send
     * blocked by the throttle is retried on the next call.
     */
    private var updatePending = false
    private val inclinationMatrix = FloatArray(16)
    private var accelerometer: Sensor? = null

    private fun showMessage(messageRes: Int) {
        binding.messageText.visibility = View.VISIBLE
        binding.messageText.setText(messageRes)
    }

    /**
     * animated is cleared before the map screen is opened, so the intent carries false and finish
     * skips the fade transition.
     */
    private fun showNoSensorsAndExit() {
        Toast.makeText(this, getString(R.string.compass_no_sensors), Toast.LENGTH_LONG).show()
        animated = false
        openQiblaMapActivity()
        finish()
    }

    private fun setNorthAngle(value: Double): Double {
        northAngle = value
        return value
    }

    private fun setQiblaAngle(value: Double): Double {
        qiblaAngle = value
        return value
    }

    /**
     * Returns only the angles flagged since the last call and clears both flags. When nothing
     * changed it returns an empty map, and the message then carries false for both keys.
     */
    private fun collectChangedAngles(): Map<String, Double> {
        val changedAngles = HashMap<String, Double>()
        if (hasNorth) {
            changedAngles["north"] = northAngle
        }
        if (hasQibla) {
            changedAngles["qibla"] = qiblaAngle
        }
        this.hasNorth = false
        this.hasQibla = false
        return changedAngles
    }

    private fun hideMessage() {
        binding.messageText.visibility = View.GONE
        binding.messageText.text = null
    }

    private fun hideCompassLabels() {
        binding.kaabaSign.visibility = View.INVISIBLE
        binding.degreeText.visibility = View.INVISIBLE
    }

    /**
     * Compares angles modulo 360 so that wrapped values count as equal. For example, 10 and 10.05
     * differ by 0.05, and -90 and 270 give 360 % 360 = 0; neither is significant. 359.95 is also
     * treated as a change under 0.1 degrees.
     */
    private fun isSignificantChange(first: Double, second: Double): Boolean {
        val diff = Math.abs(first - second) % 360
        return diff > 0.1 && diff < 359.9
    }

    /**
     * Only SENSOR_STATUS_ACCURACY_HIGH (3) is above 2; low, medium and unreliable all count as
     * inaccurate.
     */
    private fun isAccurate(): Boolean {
        return accuracy > 2
    }

    /**
     * A new receiver is built on each resume and unregistered in onPause. When connectivity is
     * lost and no location is known, a message is shown unless airplane mode is on. When
     * connectivity returns and no location is known, locating is retried.
     */
    private fun registerConnectivityReceiver() {
        connectivityReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
                val activeNetInfo = (context.getSystemService("connectivity") as ConnectivityManager).activeNetworkInfo
                if (activeNetInfo == null || !activeNetInfo.isConnectedOrConnecting()) {
                    if (location == null && !QiblaUtils.isAirplaneModeOn(this@CompassActivity)) {
                        showMessage(R.string.noConnection)
                        return
                    }
                    return
                }
                if (location == null) {
                    locateMe()
                }
            }
        }
        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
        registerReceiver(connectivityReceiver, filter)
    }

    /**
     * Sends nothing unless an update is pending and at least 500 ms have passed since the last
     * send. For each angle the bundle carries a boolean and, when it changed, the absolute angle
     * under a "Delta" key. lastSendTime is updated only after a successful send.
     */
    private fun sendAngleMessage() {
        if (this.updatePending && System.currentTimeMillis() - this.lastSendTime >= 500) {
            val deltas = collectChangedAngles()
            val compassDelta = deltas["north"]
            val qiblaDelta = deltas["qibla"]
            try {
                if (AppUtils.isActivityAlive(this)) {
                    val msg = this.qiblaHandler.obtainMessage()
                    msg.what = 1
                    val bundle = Bundle()
                    if (compassDelta == null) {
                        bundle.putBoolean("compass", false)
                    } else {
                        bundle.putBoolean("compass", true)
                        bundle.putDouble("compassDelta", compassDelta)
                    }
                    if (qiblaDelta == null) {
                        bundle.putBoolean("qibla", false)
                    } else {
                        bundle.putBoolean("qibla", true)
                        bundle.putDouble("qiblaDelta", qiblaDelta)
                    }
                    msg.data = bundle
                    this.qiblaHandler.sendMessage(msg)
                    this.lastSendTime = System.currentTimeMillis()
                }
            } catch (e: Exception) {
                Logger.error(e)
            }
        }
    }

    // Normalizes the target angle so the animation takes the shorter way round
    private fun rotateKaaba(to: Double, from: Double): Double {
        // Kotlin's % keeps the sign, so -370 becomes -10. For example, to = 350 and from = 10 give
        // a delta of 340, which is over 180, so the target becomes -10 and the marker turns 20
        // degrees instead of 340. The caller must store the returned value as the next from.
        var rotation = to % 360
        val rotationDelta = rotation - from
        if (rotationDelta > 180.0) {
            rotation -= 360.0
        } else if (rotationDelta < -180.0) {
            rotation += 360.0
        }
        ViewCompat.animate(binding.kaabaSign).setInterpolator(interpolator).rotation(rotation.toFloat()).setDuration(480L).start()
        return rotation
    }

    /**
     * Same unwrapping as rotateKaaba, applied to the rosetta. For example, to = -5 and from = 355
     * give a delta of -360, so the target becomes 355 and the ring does not move at all.
     */
    private fun rotateRing(to: Double, from: Double): Double {
        var rotation = to % 360
        val rotationDelta = rotation - from
        if (rotationDelta > 180.0) {
            rotation -= 360.0
        } else if (rotationDelta < -180.0) {
            rotation += 360.0
        }
        ViewCompat.animate(binding.rosetta).setInterpolator(interpolator).rotation(rotation.toFloat()).setDuration(480L).start()
        return rotation
    }

    /**
     * The Kaaba marker is always shown. Either the degree text or the calibration hint is visible,
     * depending on magnetometer accuracy.
     */
    private fun updateCalibrationView() {
        binding.kaabaSign.visibility = View.VISIBLE
        if (isAccurate()) {
            binding.degreeText.visibility = View.VISIBLE
            binding.calibrationView.visibility = View.INVISIBLE
            return
        }
        binding.degreeText.visibility = View.INVISIBLE
        binding.calibrationView.visibility = View.VISIBLE
    }

    private fun markReady() {
        updatePending = true
    }

    private fun openQiblaMapActivity() {
        val compatOptions = ActivityOptions.makeCustomAnimation(this, R.anim.fade_in,
                R.anim.fade_out).toBundle()
        val qiblaMapIntent = Intent(this, QiblaMapActivity::class.java)
        qiblaMapIntent.putExtra("IS_COMPASS_AVAILABLE", animated)
        startActivity(qiblaMapIntent, compatOptions)
    }

    /**
     * from is the north angle and to is the Qibla angle; to is 0.0 when no Qibla angle came. With
     * north alone, the Kaaba keeps its offset: north -30 with degreeOffset 120 rotates it toward
     * 90. When both arrive, the marker is first animated to from + to, and then again in the
     * second block to to + northRotation, using the unwrapped ring angle.
     */
    private fun updateDisplay(from: Double, to: Double, updateNorth: Boolean, updateQibla: Boolean) {
        if (updateNorth) {
            northRotation = rotateRing(from, this.dialAngle)
            dialAngle = northRotation
            if (!updateQibla || to == 0.0) {
                if (!updateQibla && to == 0.0) {
                    qiblaRotation = rotateKaaba(degreeOffset + from, qiblaRotation)
                }
            } else {
                degreeOffset = to
                qiblaRotation = rotateKaaba(from + to, qiblaRotation)
            }
        }
        if (updateQibla) {
            degreeOffset = to
            qiblaRotation = rotateKaaba(to + northRotation, qiblaRotation)
        }
        // For a Qibla angle of 120.25, the text reads "N → 120.3°".
        binding.degreeText.text = "N \u2192 ${degreeFormat.format(degreeOffset) + "\u00b0"}"
    }

    /**
     * finished is set after super.finish so that pending location callbacks drop their results.
     */
    override fun finish() {
        super.finish()
        finished = true
        if (animated) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    /**
     * Runs only when not finished and not already locating. With permission, it requests a
     * location: failures show a message, a confirmed location prompt retries, and success stores
     * the location and starts QiblaBearingTask with northHandler. Without permission, it asks
     * once.
     */
    @AfterPermissionGranted(803)
    fun locateMe() {
        if (!finished && !locating) {
            hideMessage()
            if (PermissionHelper.hasLocationPermission()) {
                locating = true
                // In airplane mode no request is made, and locating is cleared again.
                if (!QiblaUtils.isAirplaneModeOn(this)) {
                    val locationSubject = this.locationHelper.loadingSubject
                    requestLocation(locationSubject, null, null, false, { locationResult: LocationResult2 ->
                        locating = false
                        if (!finished) {
                            when (locationResult) {
                                LocationResult2.LOCATION_FAILED -> showMessage(R.string.location_failed)
                                LocationResult2.NO_CONNECTION -> showMessage(R.string.noConnection)
                                LocationResult2.LOCATION_PROMPT_OK -> locateMe()
                                else -> {
                                }
                            }
                        }
                    }, false, { deviceLocation: Location ->
                        locating = false
                        hideMessage()
                        if (!finished) {
                            location = deviceLocation
                            updateCalibrationView()
                            QiblaBearingTask(northHandler, this@CompassActivity).execute(location)
                        }
                    })
                } else {
                    locating = false
                    hideCompassLabels()
                    showMessage(R.string.compass_dialog_airplane_mode_body)
                }
            } else {
                locating = false
                if (!permissionRequested) {
                    permissionRequested = true
                    // Request code 803 matches @AfterPermissionGranted(803), so locateMe runs again once the
                    // permission is granted.
                    PermissionHelper.showPermissionDialog(this, 803, arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"), R.string.permission_required_location)
                }
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    /**
     * Only magnetometer reports are handled, and a repeated value is ignored. Unreliable, low and
     * medium start the blinking hint once and hide the degree text. High ends calibration and
     * fades the degree text back in, but only when a location is known. Other values are stored
     * without changing the views.
     */
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        if (sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            Logger.log("onAccuracyChanged: %d, %s", accuracy, sensor)
            this.accuracyReceived = true
            if (this.accuracy != accuracy) {
                this.accuracy = accuracy
                when (accuracy) {
                    SensorManager.SENSOR_STATUS_UNRELIABLE, SensorManager.SENSOR_STATUS_ACCURACY_LOW, SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM -> {
                        if (!this.calibrating) {
                            this.calibrating = true
                            try {
                                binding.calibrationView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.blink))
                            } catch (e: Resources.NotFoundException) {
                                Logger.error(e)
                            }

                            binding.calibrationView.visibility = View.VISIBLE
                            binding.degreeText.clearAnimation()
                            binding.degreeText.visibility = View.INVISIBLE
                            return
                        }
                    }
                    SensorManager.SENSOR_STATUS_ACCURACY_HIGH -> if (this.calibrating) {
                        this.calibrating = false
                        if (location != null) {
                            try {
                                binding.degreeText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
                            } catch (e: Resources.NotFoundException) {
                                Logger.error(e)
                            }

                            binding.degreeText.visibility = View.VISIBLE
                        }
                        binding.calibrationView.clearAnimation()
                        binding.calibrationView.visibility = View.INVISIBLE
                        return
                    }
                }
            }
        }
    }

    /**
     * Results for 802 are passed to the location client when OK. From the app settings screen,
     * locating starts again if permission is now granted.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.log("onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode)
        when (requestCode) {
            // Any result other than RESULT_OK marks the activity finished, which blocks further
            // locating.
            802 -> if (resultCode == Activity.RESULT_OK) {
                PrayerManager.getInstance().locationClient.handleActivityResult(requestCode, resultCode, data)
                return
            } else {
                this.finished = true
                return
            }
            AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE -> if (PermissionHelper.hasLocationPermission()) {
                this.finished = false
                this.locating = false
                locateMe()
                return
            }
        }
    }

    /**
     * Goes through finish so the fade transition applies on back as well.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Each required sensor is checked before any view is inflated. Every missing one sends the
     * user to the map screen and closes this activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // "sensor" is the value of Context.SENSOR_SERVICE.
        this.sensorManager = getSystemService("sensor") as SensorManager
        if (this.sensorManager == null) {
            showNoSensorsAndExit()
            return
        }
        // Without the accelerometer no rotation matrix can be built, so the map is
        // opened instead.
        this.accelerometer = this.sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (this.accelerometer == null) {
            showNoSensorsAndExit()
            return
        }
        this.magnetometer = this.sensorManager!!.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        if (this.magnetometer == null) {
            showNoSensorsAndExit()
            return
        }
        binding = ActivityCompassBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.background = bgManager.createDrawable(WallpaperDrawableFactory.Mode.WITH_DARK_BG)
        // Ring size is the screen width capped at 400dp, minus 120dp. On a 1080px-wide screen at
        // density 3: min(1080, 1200) - 360 = 720px. The Kaaba view is 86dp (258px) larger, so
        // 978px.
        val ringWidth = min(resources.displayMetrics.widthPixels, AppUtils.dpToPx(400.0)) - AppUtils.dpToPx(120.0)
        binding.whiteCircle.let {
            val params = it.layoutParams
            params.width = ringWidth
            params.height = ringWidth
            it.layoutParams = params
        }
        binding.kaabaSign.let {
            val params2 = it.layoutParams
            params2.width = AppUtils.dpToPx(86.0) + ringWidth
            params2.height = AppUtils.dpToPx(86.0) + ringWidth
            it.layoutParams = params2
        }
        binding.kaabaSign.circleWidth = ringWidth.toFloat()
        hideCompassLabels()
        binding.liveButton.setThrottleOnClickListener {
            startActivity(Intent(this, OnlineVideoActivity::class.java))
        }
        binding.closeButton.setThrottleOnClickListener {
            finish()
        }
        binding.root.setThrottleOnClickListener {
            finish()
        }
        // The calibration help dialog shows an image loaded by Glide from a raw resource and is
        // opened by both the info button and the calibration hint.
        val calibrationLayout = layoutInflater.inflate(R.layout.compass_info_dialog, null) as LinearLayout
        Glide.with(this)
                .load(R.raw.compass_calibration)
                .into(calibrationLayout.findViewById(R.id.image) as ImageView)
        val calibrationDialog = Dialog(ContextThemeWrapper(this, R.style.compass_info_dialog))
        calibrationDialog.window?.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.compass_info_dialog))
        calibrationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // -2 is LayoutParams.WRAP_CONTENT for both width and height.
        calibrationDialog.addContentView(calibrationLayout, LinearLayout.LayoutParams(-2, -2))
        calibrationDialog.setCancelable(true)
        calibrationDialog.setOnCancelListener { dialogInterface ->
            dialogInterface.dismiss()
        }
        binding.infoButton.scaleX = 0.85f
        binding.infoButton.scaleY = 0.85f
        binding.infoButton.setThrottleOnClickListener {
            calibrationDialog.show()
        }
        binding.mapButton.setThrottleOnClickListener {
            openQiblaMapActivity()
        }
        binding.calibrationView.setThrottleOnClickListener {
            binding.infoButton.performClick()
        }
        // A restored location skips locating in onResume and recomputes the Qibla bearing straight
        // away.
        if (savedInstanceState != null) {
            this.location = savedInstanceState.getParcelable("location-key") as Location?
            if (this.location != null) {
                updateCalibrationView()
                QiblaBearingTask(this.northHandler, this).execute((this.location)as android.location.Location?)
            }
        }
    }

    /**
     * Everything registered in onResume is released here, so no sensor events or broadcasts arrive
     * while paused.
     */
    override fun onPause() {
        locationHelper.unbindView()
        connectivityReceiver?.let {
            unregisterReceiver(it)
        }
        sensorManager?.unregisterListener(this)
        super.onPause()
    }

    /**
     * EasyPermissions dispatches the result to onPermissionsGranted or onPermissionsDenied and
     * re-runs methods annotated with the matching code.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        locationHelper.bindView(this, null)
        registerConnectivityReceiver()
        this.accelerometer?.let {
            // Listeners are registered here and removed in onPause.
            this.sensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME)
        }
        this.magnetometer?.let {
            this.sensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME)
        }
        // Forces a send so that angles which changed while paused are shown, as long as the 500 ms
        // throttle allows.
        markReady()
        sendAngleMessage()
        if (this.location == null) {
            locateMe()
        }
    }

    override fun onSaveInstanceState(out: Bundle) {
        out.putParcelable("location-key", location)
        super.onSaveInstanceState(out)
    }

    /**
     * Ignores events without a sensor or values, and any sensor other than the two registered.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        if (event?.sensor != null && event.values != null && event.values.size != 0 && event.timestamp >= 0) {

            val values: FloatArray
            when (event.sensor.type) {
                Sensor.TYPE_ACCELEROMETER -> values = this.accelerometerValues
                Sensor.TYPE_MAGNETIC_FIELD -> values = this.magnetometerValues
                else -> return
            }
            for (i in 0..2) {
                values[i] = event.values[i]
            }
            SensorManager.getRotationMatrix(this.rotationMatrix, this.inclinationMatrix, this.accelerometerValues, this.magnetometerValues)
            // Two in-place remaps of the axes are applied before getOrientation reads the azimuth
            // from orientationValues[0].
            SensorManager.remapCoordinateSystem(this.rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, this.rotationMatrix)
            SensorManager.remapCoordinateSystem(this.rotationMatrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, this.rotationMatrix)
            SensorManager.getOrientation(this.rotationMatrix, this.orientationValues)
            this.magneticFieldStrength = Math.sqrt(((this.magnetometerValues[0] * this.magnetometerValues[0] + this.magnetometerValues[1] * this.magnetometerValues[1] + this.magnetometerValues[2] * this.magnetometerValues[2]).toDouble())).toFloat()
            if (!this.accuracyReceived) {
                onAccuracyChanged(event.sensor, event.accuracy)
            }
            val i = this.sensorCounter
            this.sensorCounter = i + 1
            // Counter values 0 and 1 are skipped; at 2 an azimuth is computed and the counter
            // resets, so one event in three is used.
            if (i > 1) {
                // Azimuth in degrees, shifted by a quarter turn
                val degrees = this.orientationValues[0] * 57.29578f * 1.0 - 90.0
                this.sensorCounter = 0
                if (isSignificantChange(degrees, this.dialAngle)) {
                    try {
                        if (AppUtils.isActivityAlive(this)) {
                            val msg = this.northHandler.obtainMessage()
                            msg.what = 2
                            val bundle = Bundle()
                            bundle.putDouble("northDirection", -degrees)
                            msg.data = bundle
                            this.northHandler.sendMessage(msg)
                        }
                    } catch (e: Exception) {
                        Logger.error(e)
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        analytics.trackScreen(this, "Compass")
        PlayServicesChecker.showPlayServicesError(this, true, false)
    }

    /**
     * Shows a rationale for the denied location permission.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        PermissionHelper.showRationaleForActivity(this, requestCode, perms, R.string.permission_required_location)
    }

    override fun getViewContext(): Context = this

    /**
     * The progress bar is shown while GPS listening is active and removed otherwise.
     */
    override fun setGpsListening(listening: Boolean) {
        binding.progressBar.visibility = View.VISIBLE.takeIf { listening } ?: View.GONE
    }

    /**
     * When listening stops with no location yet, both guards are cleared and locating starts
     * again.
     */
    override fun setSensorListening(listening: Boolean) {
        if (location == null && !listening) {
            this.finished = false
            this.locating = false
            locateMe()
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive. -1000 stands in for a
     * missing key and causes the message to be ignored. The Qibla angle arrives under
     * "deviceLocation".
     */
    private class CompassHandler(activity: CompassActivity) : Handler() {
        private val activityRef: WeakReference<CompassActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            val activity = this.activityRef.get()
            if (activity != null) {
                var delta: Double
                when (msg.what) {
                    2 -> {
                        delta = msg.data.getDouble("northDirection", -1000.0)
                        if (delta != -1000.0) {
                            activity.setNorthAngle(delta)
                            activity.northRotation = delta
                            activity.hasNorth = true
                            activity.markReady()
                            activity.sendAngleMessage()
                        }
                    }
                    3 -> {
                        delta = msg.data.getDouble("deviceLocation", -1000.0)
                        if (delta != -1000.0) {
                            activity.setQiblaAngle(delta)
                            activity.qiblaRotation = delta
                            activity.hasQibla = true
                            activity.markReady()
                            activity.sendAngleMessage()
                        }
                    }
                }
            }
        }
    }

    /**
     * An angle whose flag is false is passed as 0.0. A missing value (-1000) skips the update and
     * leaves updatePending set, so the next sendAngleMessage retries.
     */
    private class QiblaHandler(activity: CompassActivity) : Handler() {
        private val activityRef: WeakReference<CompassActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            val activity = activityRef.get()
            if (activity != null && msg.what == 1) {
                val data = msg.data
                val hasQibla = data.getBoolean("qibla")
                val hasCompass = data.getBoolean("compass")
                val qiblaDelta: Double = if (hasQibla) data.getDouble("qiblaDelta", -1000.0) else 0.0
                val compassDelta: Double = if (hasCompass) data.getDouble("compassDelta", -1000.0) else 0.0
                if (qiblaDelta != -1000.0 && compassDelta != -1000.0) {
                    activity.updateDisplay(compassDelta, qiblaDelta, hasCompass, hasQibla)
                    activity.updatePending = false
                }
            }
        }
    }
}
