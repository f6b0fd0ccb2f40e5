package com.beltero.android.sajde.start

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import org.json.JSONObject
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration
import java.util.Date

/**
 * The host's part of a run: starts the launcher activity, follows the activities the app starts (with their
 * lifecycles, results and back), performs the user's steps, and after each step prints the screen (visible
 * views with ids and texts, Compose content's texts and descriptions) and saves a PNG of it. A failing step is
 * reported and the run goes on.
 *
 * Steps: click:<id or text> | tap:<id or text> | type:<id>=<text> | back | wait:<ms> | idle | grant:<permission or "location">
 *        | location:<lat>,<lon> | sensors:<ax>,<ay>,<az>,<mx>,<my>,<mz> | start:<activity class>
 *        | view:<uri> (a link opened from outside the app) | drag:<id>=<dy dp> | drag:<id>=<dx dp>,<dy dp>
 *        | longclick:<id or text> | timezone:<zone id> | time:+<minutes> | alarms (lists the alarms set)
 *        | push:<title>|<body>[|<key>=<value>]... | notification:<text> | alarm[:<target>]
 *        | launch (the home screen's app icon: the MAIN/LAUNCHER entry enabled now)
 *        | widget:<provider class name> | widget:update
 *        (grant: also answers the system prompt or settings page the app is waiting for)
 */
class StartSession(private val steps: List<String>, private val outDir: File, private val launch: Intent? = null) {

    private enum class State { CREATED, RESUMED, STOPPED, DESTROYED }

    private class Entry(val controller: ActivityController<out Activity>, val intent: Intent,
                        val caller: Activity?, val requestCode: Int) {
        var state = State.CREATED
        val activity: Activity get() = controller.get()
        val name: String get() = activity.javaClass.name
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    // every startActivity (from an activity or the application) with its request code; package-private in 4.18
    private val nextStarted = ShadowInstrumentation::class.java.getDeclaredMethod("getNextStartedActivityForResult")
        .apply { isAccessible = true }
    private val stack = ArrayList<Entry>()
    private var screen = 0
    // the device's sensor readings (sensors: step), reported to the listeners while the looper runs
    private var readings: Map<Int, FloatArray> = emptyMap()
    private val notifications get() = app.getSystemService(NotificationManager::class.java)
    private val seenNotifications = HashSet<Notification>()
    private val services = LinkedHashMap<String, ServiceController<out Service>>()
    private var startId = 0
    private val placedWidgets = ArrayList<Int>()
    private var outside: Pair<Activity, Intent>? = null
    // the minute of the clock the app reads, last told by ACTION_TIME_TICK
    private var minute = appMinute()

    fun run() {
        outDir.mkdirs()
        outDir.listFiles { f -> f.name.endsWith(".png") }?.forEach { it.delete() }
        val missingApp = System.getProperty(MISSING_APP)
        if (missingApp != null) {
            println("!! $missingApp is not compiled (build/left-out.txt); the process runs android.app.Application")
        } else {
            println("== App: ${app.javaClass.name} created")
        }
        startStandInServer()
        guard("start") {
            startActivity(launch ?: launcherIntent() ?: return@guard, null, -1)
            settle()
        }
        show("start")
        for (step in steps) {
            if (stack.none { it.state != State.DESTROYED }) {
                println("== no activity left: the app has closed; stopping before \"$step\"")
                break
            }
            guard(step) {
                perform(step)
                settle()
            }
            show(step)
        }
        println("== end; screenshots in ${outDir.path}")
    }

    private fun startStandInServer() {
        val url = System.getProperty(API_URL)
        println(if (url != null) "== stand-in server: $url (sajde.api.url)" else "!! no stand-in server: ${System.getProperty(MISSING_SERVER)}")
    }

    // ---------------------------------------------------------------------------------------------- activities

    private fun launcherIntent(): Intent? {
        val query = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val found = app.packageManager.queryIntentActivities(query, 0)
        if (found.isEmpty()) {
            println("!! no MAIN/LAUNCHER activity in the manifest")
            return null
        }
        val info = found[0].activityInfo
        println("== launcher: ${info.name}" + (info.targetActivity?.let { " (alias of $it)" } ?: ""))
        return Intent(query).setPackage(null).setComponent(ComponentName(info.packageName, info.name))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
    }

    /** Starts what the intent names, as the system would: the alias's target, lifecycle of the one below. */
    private fun startActivity(intent: Intent, caller: Activity?, requestCode: Int) {
        val pm = app.packageManager
        val component = intent.component
            ?: pm.resolveActivity(intent, 0)?.activityInfo?.let { ComponentName(it.packageName, it.name) }
        if (component == null || component.packageName != app.packageName) {
            println("-> outside the app, not followed: $intent")
            if (caller != null && requestCode >= 0) outside = caller to intent
            return
        }
        val info = try {
            pm.getActivityInfo(component, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            println("!! ${component.className} is not declared in the manifest (ActivityNotFoundException on a device)")
            return
        }
        val className = info.targetActivity ?: info.name
        val cls = try {
            Class.forName(className, false, app.classLoader)
        } catch (e: ClassNotFoundException) {
            println("!! $className is not compiled (build/left-out.txt): not started")
            return
        }
        if (!Activity::class.java.isAssignableFrom(cls)) {
            println("!! $className is not an Activity")
            return
        }
        println("-> start ${cls.name}" + (if (requestCode >= 0) " for result $requestCode" else "") + extras(intent))
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            stack.filter { it.state != State.DESTROYED }.forEach { it.activity.finish() }
            reap(resumeTop = false)
        }
        val below = stack.lastOrNull { it.state == State.RESUMED }
        below?.let { it.controller.pause() }
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(cls as Class<Activity>, Intent(intent).setClassName(app, cls.name))
        val entry = Entry(controller, intent, caller, requestCode)
        stack.add(entry)
        try {
            controller.create()
            if (!entry.activity.isFinishing) {
                controller.start().postCreate(null)
                // the device's sensors report as soon as the activity listens (onResume), before the work it starts there
                if (readings.isNotEmpty()) Handler(Looper.getMainLooper()).post { feedSensors() }
                controller.resume().visible()
                entry.state = State.RESUMED
            }
        } finally {
            below?.let {
                it.controller.stop()
                it.state = State.STOPPED
            }
        }
    }

    /** Creates the service on its first start, as Android does, and hands it each start command. */
    private fun startService(intent: Intent) {
        val name = intent.component?.className ?: return
        val cls = try {
            Class.forName(name, false, app.classLoader)
        } catch (e: ClassNotFoundException) {
            println("!! $name is not compiled (build/left-out.txt): not started")
            return
        }
        @Suppress("UNCHECKED_CAST")
        val service = services.getOrPut(name) {
            Robolectric.buildService(cls as Class<Service>, intent).create().also {
                val bind = Intent(app, cls)
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, ComponentName(app, cls), it.get().onBind(bind))
            }
        }
        service.withIntent(intent).startCommand(0, ++startId)
    }

    private fun stopService(service: ServiceController<out Service>) {
        service.destroy()
        println("<- service stopped: ${service.get().javaClass.name}")
    }

    /** Destroys finished activities, hands their results to the callers, and resumes the one now on top. */
    private fun reap(resumeTop: Boolean = true) {
        for (entry in stack.toList().asReversed()) {
            if (entry.state == State.DESTROYED || !entry.activity.isFinishing) continue
            val shadow = shadowOf(entry.activity)
            if (entry.state == State.RESUMED) entry.controller.pause()
            if (entry.state != State.STOPPED) entry.controller.stop()
            entry.controller.destroy()
            entry.state = State.DESTROYED
            stack.remove(entry)
            println("<- finished ${entry.name}" + (if (entry.requestCode >= 0) " result ${shadow.resultCode}" else ""))
            val caller = entry.caller
            if (entry.requestCode >= 0 && caller != null && !caller.isDestroyed) {
                Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java,
                    Intent::class.java).apply { isAccessible = true }
                    .invoke(caller, entry.requestCode, shadow.resultCode, shadow.resultIntent)
            }
        }
        val top = stack.lastOrNull() ?: return
        if (resumeTop && top.state == State.STOPPED) {
            top.controller.restart().resume()
            top.state = State.RESUMED
        }
    }

    /** Runs the main looper and follows started activities until nothing more happens. */
    private fun settle() {
        repeat(50) {
            feedSensors()
            frame()
            var changed = false
            val instrumentation = shadowOf(app)
            while (true) {
                val started = nextStarted.invoke(shadowOf(ShadowInstrumentation.getInstrumentation()))
                    as ShadowActivity.IntentForResult? ?: break
                changed = true
                val caller = stack.lastOrNull { it.state != State.DESTROYED }?.activity
                guard("start ${started.intent.component?.className ?: started.intent}") {
                    startActivity(started.intent, caller, started.requestCode)
                }
            }
            while (true) {
                val service = instrumentation.nextStartedService ?: break
                // Robolectric lists binds here too: a plain intent for a running service is a bind, which it connects
                val running = services[service.component?.className]
                if (running != null && service.action == null && service.extras == null) continue
                println("-> service started: ${service.component?.className ?: service}" + extras(service))
                changed = true
                guard("service ${service.component?.className}") { startService(service) }
            }
            while (true) {
                val stopped = instrumentation.nextStoppedService ?: break
                services.remove(stopped.component?.className)?.let { stopService(it) }
            }
            for ((name, service) in services.entries.toList()) {
                if (shadowOf(service.get()).isStoppedBySelf) stopService(services.remove(name)!!)
            }
            for (posted in notifications.activeNotifications) {
                if (seenNotifications.add(posted.notification)) {
                    println("-> notification #${posted.id} [${posted.notification.channelId}] ${notificationText(posted.notification)}")
                }
            }
            if (stack.any { it.state != State.DESTROYED && it.activity.isFinishing }) {
                changed = true
                reap()
            }
            // a frame asked for (a view laid out, an animation running) comes first, as the device would draw it
            if (!changed && org.robolectric.shadows.ShadowChoreographer.getNextVsyncTime() == 0L) return
        }
    }

    // ---------------------------------------------------------------------------------------------- steps

    private fun perform(step: String) {
        val name = step.substringBefore(':').trim()
        val arg = step.substringAfter(':', "").trim()
        when (name) {
            "click" -> {
                when (val found = find(arg)) {
                    is SemanticsNode -> click(found)
                    is View -> click(found)
                    else -> throw IllegalStateException("no visible view \"$arg\"")
                }
            }
            "tap" -> tap(find(arg) as? View ?: throw IllegalStateException("no visible view \"$arg\""))
            // a finger held down past the long-press timeout (on the looper's clock), then lifted
            "longclick" -> tap(find(arg) as? View ?: throw IllegalStateException("no visible view \"$arg\""),
                android.view.ViewConfiguration.getLongPressTimeout() + 100L)
            "type" -> {
                val key = arg.substringBefore('=', "")
                val text = arg.substringAfter('=')
                val field = (if (key.isEmpty()) null else find(key))
                    ?: windows().asReversed().firstNotNullOfOrNull { w -> views(w).firstOrNull { it is EditText && it.hasFocus() } }
                    ?: windows().asReversed().firstNotNullOfOrNull { w -> views(w).firstOrNull { it is EditText } }
                    ?: throw IllegalStateException("no text field \"$key\"")
                (field as? TextView ?: throw IllegalStateException("\"$key\" is not a text field")).text = text
            }
            "back" -> {
                val root = windows().lastOrNull() ?: throw IllegalStateException("no window")
                root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            }
            "wait" -> {
                // real time for background threads (network, database), the same on the main looper's clock
                val end = System.currentTimeMillis() + (arg.toLongOrNull() ?: 1000L)
                while (System.currentTimeMillis() < end) {
                    feedSensors()
                    frame()
                    tick()
                }
            }
            "idle" -> shadowOf(Looper.getMainLooper()).idle()
            "grant" -> {
                val perms = if (arg == "location") arrayOf("android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION") else arrayOf(arg)
                shadowOf(app).grantPermissions(*perms)
                when (arg) { // the settings pages' switches
                    "android.permission.SCHEDULE_EXACT_ALARM" -> if (!app.getSystemService(AlarmManager::class.java).canScheduleExactAlarms()) {
                        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true)
                        // Android tells the app's receivers that the access is granted now
                        app.sendBroadcast(Intent(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED).setPackage(app.packageName))
                    }
                    "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS" -> shadowOf(app.getSystemService(android.os.PowerManager::class.java))
                        .setIgnoringBatteryOptimizations(app.packageName, true)
                }
                answerOutside()
            }
            "location" -> {
                val (lat, lon) = arg.split(',').map { it.trim().toDouble() }
                val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
                    shadowOf(lm).setProviderEnabled(provider, true)
                    shadowOf(lm).simulateLocation(Location(provider).apply {
                        latitude = lat; longitude = lon; accuracy = 10f; time = System.currentTimeMillis()
                    })
                }
            }
            "sensors" -> {
                val v = arg.split(',').map { it.trim().toFloat() }
                require(v.size == 6) { "sensors:<ax>,<ay>,<az>,<mx>,<my>,<mz>" }
                readings = mapOf(Sensor.TYPE_ACCELEROMETER to v.subList(0, 3).toFloatArray(),
                    Sensor.TYPE_MAGNETIC_FIELD to v.subList(3, 6).toFloatArray())
                val sm = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
                for (type in readings.keys) if (sm.getDefaultSensor(type) == null) shadowOf(sm).addSensor(ShadowSensor.newInstance(type))
            }
            "start" -> startActivity(Intent().setClassName(app, arg).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null, -1)
            "drag" -> {
                // a finger put on the view's centre, moved by <dx>,<dy> or <dy> dp (negative: left, up) and lifted, as touch events
                val view = find(arg.substringBefore('=')) as? View ?: throw IllegalStateException("no visible view \"$arg\"")
                val by = arg.substringAfter('=').split(',').map { it.trim().toFloat() * view.resources.displayMetrics.density }
                val (dx, dy) = if (by.size == 2) by[0] to by[1] else 0f to by[0]
                val time = SystemClock.uptimeMillis()
                // a first move just past the touch slop (a list that takes the drag over there scrolls by the moves after it)
                val slop = minOf(1f, (android.view.ViewConfiguration.get(view.context).scaledTouchSlop + 1f) / maxOf(1f, Math.hypot(dx.toDouble(), dy.toDouble()).toFloat()))
                for ((action, d) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to slop, MotionEvent.ACTION_MOVE to 1f, MotionEvent.ACTION_UP to 1f)) {
                    val event = MotionEvent.obtain(time, time, action, view.width / 2f + d * dx, view.height / 2f + d * dy, 0)
                    view.dispatchTouchEvent(event)
                    event.recycle()
                }
            }
            "view" -> {
                // a link tapped in another app: a VIEW intent the system resolves by the manifest's filters; a
                // singleTop activity already on top gets it in onNewIntent
                val link = Intent(Intent.ACTION_VIEW, Uri.parse(arg)).addCategory(Intent.CATEGORY_BROWSABLE)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val info = app.packageManager.resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo
                val top = stack.lastOrNull { it.state == State.RESUMED }
                if (info != null && top != null && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP &&
                    top.name == (info.targetActivity ?: info.name)) {
                    println("-> new intent to ${top.name}: $arg")
                    top.controller.newIntent(Intent(link).setClassName(app, top.name))
                } else {
                    startActivity(link, null, -1)
                }
            }
            "push" -> {
                // a message as the push service delivers it; keys other than bigPicture are its additional data
                val parts = arg.split('|')
                val data = JSONObject()
                val intent = Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
                    .putExtra("title", parts[0]).putExtra("body", parts.getOrNull(1))
                for (pair in parts.drop(2)) {
                    if (pair.startsWith("bigPicture=")) intent.putExtra("bigPicture", pair.substringAfter('='))
                    else data.put(pair.substringBefore('='), pair.substringAfter('='))
                }
                if (data.length() > 0) intent.putExtra("additionalData", data.toString())
                app.sendBroadcast(intent)
            }
            "notification" -> {
                // the user taps the latest posted notification that shows this text
                val posted = notifications.activeNotifications.lastOrNull { notificationText(it.notification).contains(arg, true) }
                    ?: throw IllegalStateException("no notification \"$arg\"")
                val open = posted.notification.contentIntent ?: throw IllegalStateException("the notification opens nothing")
                if (posted.notification.flags and Notification.FLAG_AUTO_CANCEL != 0) notifications.cancel(posted.tag, posted.id)
                // the system starts a tapped notification's activity in a task of its own, not for a result
                if (shadowOf(open).isActivity) startActivity(shadowOf(open).savedIntent, null, -1) else open.send()
            }
            "alarm" -> {
                // The host's clock, which the app reads in a run with an alarm step (StartClock), moves on to each
                // alarm set in turn, and the alarm is delivered as Android delivers it; until one whose intent
                // names <target> (receiver, activity, service or action; none: the next alarm) has gone off.
                for (i in 1..50) {
                    val (_, next) = StartAlarms.next() ?: throw IllegalStateException("no alarm set")
                    val wall = next.type == AlarmManager.RTC || next.type == AlarmManager.RTC_WAKEUP
                    val now = if (wall) ShadowSystem.currentTimeMillis() else SystemClock.elapsedRealtime()
                    if (next.triggerAtTime > now) ShadowSystemClock.advanceBy(Duration.ofMillis(next.triggerAtTime - now))
                    // every alarm due at this moment goes off before the app runs again (one's receiver may cancel another)
                    var hit = false
                    for ((alarms, due) in StartAlarms.due()) {
                        val intent = due.operation?.let { shadowOf(it).savedIntent }
                        val target = intent?.component?.className ?: intent?.action ?: due.onAlarmListener.toString()
                        // an alarm the app's threads cancelled or set anew meanwhile is not delivered
                        try { alarms.fireAlarm(due) } catch (e: IllegalArgumentException) { continue }
                        println("-> alarm at ${Date(ShadowSystem.currentTimeMillis())}: $target" + (intent?.let { extras(it) } ?: ""))
                        hit = hit || arg.isEmpty() || target.contains(arg, true) || intent?.action?.contains(arg, true) == true
                    }
                    tick()
                    settle()
                    if (hit) return
                }
                throw IllegalStateException("no alarm for \"$arg\" among the next 50")
            }
            "timezone" -> {
                // the user picks another time zone in Settings, which sets it through the alarm service; Android tells the apps
                app.getSystemService(AlarmManager::class.java).setTimeZone(arg)
                app.sendBroadcast(Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra(Intent.EXTRA_TIMEZONE, arg))
            }
            "time" -> {
                // the user sets the clock on by <minutes> (the host's one clock, which the app reads as with alarm:, moves
                // only forward, uptime with it); Android tells the apps (TIME_SET)
                ShadowSystemClock.advanceBy(Duration.ofMinutes(arg.removePrefix("+").trim().toLong()))
                app.sendBroadcast(Intent(Intent.ACTION_TIME_CHANGED))
                tick()
            }
            "alarms" -> StartAlarms.scheduled().sortedBy { it.triggerAtTime }.forEach { a ->
                val wall = a.type == AlarmManager.RTC || a.type == AlarmManager.RTC_WAKEUP
                val at = if (wall) a.triggerAtTime else ShadowSystem.currentTimeMillis() + a.triggerAtTime - SystemClock.elapsedRealtime()
                val intent = a.operation?.let { shadowOf(it).savedIntent }
                println("-> alarm set for ${Date(at)}" + (if (a.windowLengthMs == 0L) " exact" else " inexact") +
                    ": ${intent?.component?.className ?: intent?.action ?: a.onAlarmListener}" + (intent?.let { extras(it) } ?: ""))
            }
            "launch" -> startActivity(launcherIntent() ?: throw IllegalStateException("no launcher entry"), null, -1)
            "widget" -> placeWidget(arg)
            else -> throw IllegalArgumentException("unknown step \"$step\"")
        }
    }

    private fun appMinute() = (if (System.getProperty(VIRTUAL_CLOCK) != null) ShadowSystem.currentTimeMillis() else System.currentTimeMillis()) / 60_000

    /** Android's ACTION_TIME_TICK as the clock passes a minute (one after a jump of many minutes). */
    private fun tick() {
        val now = appMinute()
        if (now > minute) app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        minute = now
    }

    /** The device's sensors report their readings (high accuracy) to the listeners registered for them. */
    private fun feedSensors() {
        if (readings.isEmpty()) return
        val sm = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        for ((type, values) in readings) {
            val sensor = sm.getDefaultSensor(type) ?: continue
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values.clone())
                .setTimestamp(System.nanoTime()).setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).build(), sensor)
        }
    }

    /** As the home screen places a widget: binds a new id to the provider the manifest names (with the info of its
     *  appwidget-provider xml), then starts the configure activity that info names, or else sends APPWIDGET_UPDATE.
     *  `widget:update` sends APPWIDGET_UPDATE to the placed widgets, as the system does after a reboot or app update. */
    private fun placeWidget(name: String) {
        if (name == "update") {
            placedWidgets.groupBy { AppWidgetManager.getInstance(app).getAppWidgetInfo(it).provider }
                .forEach { (provider, ids) -> updateWidgets(provider, ids.toIntArray()) }
            return
        }
        val receiver = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_RECEIVERS or
            PackageManager.GET_META_DATA).receivers.orEmpty().firstOrNull {
            it.name.substringAfterLast('.') == name.substringAfterLast('.') && it.metaData?.containsKey(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER) == true
        } ?: throw IllegalStateException("no widget provider \"$name\" in the manifest")
        val xml = app.resources.getXml(receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER))
        while (xml.next() != org.xmlpull.v1.XmlPullParser.START_TAG) continue
        val ns = "http://schemas.android.com/apk/res/android"
        val info = AppWidgetProviderInfo().apply {
            provider = ComponentName(app, receiver.name)
            providerInfo = receiver
            configure = xml.getAttributeValue(ns, "configure")?.let { ComponentName(app, it) }
            initialLayout = xml.getAttributeResourceValue(ns, "initialLayout", 0)
        }
        val id = (placedWidgets.maxOrNull() ?: 0) + 1
        // Robolectric keeps an AppWidgetManager per context (the app also asks through App.appContext, another one);
        // on a device they all answer from the one system service
        val appContext = runCatching { app.javaClass.getField("appContext").get(null) as Context? }.getOrNull()
        for (context in listOfNotNull(app, appContext)) {
            shadowOf(AppWidgetManager.getInstance(context)).apply { addInstalledProvider(info); bindAppWidgetId(id, info.provider) }
        }
        placedWidgets.add(id)
        println("-> widget $id placed: ${receiver.name}")
        val configure = info.configure
        if (configure != null) {
            startActivity(Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(configure)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id), null, 0)
        } else {
            updateWidgets(info.provider, intArrayOf(id))
        }
    }

    /** APPWIDGET_UPDATE to this provider alone (Robolectric hands an explicit broadcast to every receiver whose filter matches). */
    private fun updateWidgets(provider: ComponentName, ids: IntArray) {
        (Class.forName(provider.className).getDeclaredConstructor().newInstance() as android.content.BroadcastReceiver).onReceive(app,
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids))
    }

    /** The system screen the app started for a result (permission prompt, settings page) returns: the prompt with
     *  the permissions' state, a settings page with RESULT_CANCELED, as they answer on a device. */
    private fun answerOutside() {
        val (caller, intent) = outside ?: return
        outside = null
        if (caller.isDestroyed) return
        val names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")
        println("<- " + if (names != null) "permission prompt answered: ${names.joinToString()}" else "back from ${intent.action}")
        val data = names?.let { Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", it)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", it.map { p -> app.checkSelfPermission(p) }.toIntArray()) }
        shadowOf(caller).receiveResult(intent, if (data != null) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
    }

    private fun click(view: View) {
        // a view that counts touches itself (a touch listener, no click): a finger's tap on it
        val info = View::class.java.getDeclaredField("mListenerInfo").apply { isAccessible = true }.get(view)
        if (!view.isClickable && info?.javaClass?.getDeclaredField("mOnTouchListener")?.apply { isAccessible = true }?.get(info) != null) return tap(view)
        var target: View? = view
        while (target != null) {
            val parent = target.parent
            if (parent is AdapterView<*>) {
                val position = parent.getPositionForView(target)
                parent.performItemClick(target, position, parent.getItemIdAtPosition(position))
                return
            }
            if (target.isClickable || target.hasOnClickListeners()) break
            target = parent as? View
        }
        if (target == null) return tap(view)
        // a finger's tap on a disabled view does nothing (View.onTouchEvent consumes it)
        if (!target.isEnabled) return println("-> ${describe(target) ?: target.javaClass.simpleName} is disabled: the tap does nothing")
        // a touch focuses a view focusable in touch mode (a text field), as View.onTouchEvent does
        if (target.isFocusableInTouchMode) target.requestFocus()
        target.performClick()
    }

    /** A finger's tap as the touch screen delivers it, down and up at the view's centre (for views that act on touches). */
    private fun tap(view: View, hold: Long = 0) {
        // what the last frame posted runs first, as on a device between frames (a drawer's drag helper ends its settling):
        // a frame, as the screenshot's draw may have asked for one and the posted work waits behind it
        frame()
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // a held finger (longclick:): the view's long-press check runs on the looper meanwhile, frame by frame (in
            // one idleFor a layout pending at the touch holds the view's checks back until the finger is up)
            if (action == MotionEvent.ACTION_UP && hold > 0) repeat(((hold + 19) / 20).toInt()) { frame() }
            val event = MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    /** The visible view or Compose node with this id (resource entry name), text or description; top window first. */
    private fun find(key: String): Any? {
        // "<outer>><key>": the view with that key inside the view found for <outer>
        if ('>' in key) return (find(key.substringBeforeLast('>').trim()) as? View)?.let { find(key.substringAfterLast('>').trim(), listOf(it)) }
        return find(key, windows().asReversed())
    }

    private fun find(key: String, roots: List<View>): Any? {
        for (root in roots) {
            val all = views(root)
            all.firstOrNull { idName(it) == key }?.let { return it }
            all.firstOrNull { it is TextView && it.text?.toString()?.trim().equals(key, true) }?.let { return it }
            all.firstOrNull { it.contentDescription?.toString().equals(key, true) }?.let { return it }
            all.firstOrNull { it is TextView && it.text?.toString()?.contains(key, true) == true }?.let { return it }
            findNode(all, key)?.let { return it }
        }
        return null
    }

    // ---------------------------------------------------------------------------------------------- screen

    /**
     * The windows on screen, bottom first: those of the activities not stopped (their own and their dialogs/popups),
     * layered as the window manager does (by window type, so a dialog shown in onCreate lies above its activity);
     * a destroyed activity's windows are gone, as Android closes them.
     */
    private fun windows(): List<View> {
        val hidden = stack.filter { it.state != State.RESUMED }.map { it.activity }
        return WindowManagerGlobal.getInstance().windowViews.filter { root ->
            root.isAttachedToWindow && root.visibility == View.VISIBLE && owner(root.context)?.isDestroyed != true &&
                hidden.none { it.window?.peekDecorView() === root || owner(root.context) === it }
        }.sortedBy { (it.layoutParams as? WindowManager.LayoutParams)?.type ?: 0 }
    }

    private fun owner(context: Context?): Activity? {
        var c = context
        while (c != null) {
            if (c is Activity) return c
            c = (c as? ContextWrapper)?.baseContext
        }
        return null
    }

    private fun views(root: View): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    private fun idName(v: View): String? =
        if (v.id == View.NO_ID || v.id == 0) null else try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { null }

    private fun show(label: String) {
        screen++
        val top = stack.lastOrNull { it.state != State.DESTROYED }
        println()
        println("---- screen $screen after \"$label\": ${top?.name ?: "(no activity)"}")
        val roots = windows()
        for (root in roots) {
            val title = (root.layoutParams as? WindowManager.LayoutParams)?.title?.toString()?.substringAfterLast('.') ?: ""
            println("  [window $title]")
            for (v in views(root)) describe(v)?.let { println("    $it") }
        }
        screenshot(roots, label)
        for (id in placedWidgets) {
            val view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id)
            println("  [home-screen widget $id]" + if (view == null) " (not drawn)" else "")
            if (view == null) continue
            val metrics = app.resources.displayMetrics
            view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels / 3, View.MeasureSpec.AT_MOST))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            for (v in views(view)) describe(v)?.let { println("    $it") }
            screenshot(listOf(view), "$label-widget-$id", 0xFF607D8B.toInt()) // on a wallpaper-like grey
        }
    }

    private fun describe(v: View): String? {
        if (v is ViewRootForTest) return describeNodes(v)
        val id = idName(v)
        val parts = ArrayList<String>()
        when (v) {
            is WebView -> shadowOf(v).lastLoadDataWithBaseURL?.let { parts.add("html \"${oneLine(it.data)}\"") }
            is EditText -> parts.add("\"${oneLine(v.text)}\"" + (if (v.text.isNullOrEmpty() && v.hint != null) " hint \"${oneLine(v.hint)}\"" else ""))
            is CompoundButton -> parts.add((if (v.isChecked) "[x] " else "[ ] ") + "\"${oneLine(v.text)}\"")
            is TextView -> if (!v.text.isNullOrEmpty()) parts.add("\"${oneLine(v.text)}\"")
        }
        v.contentDescription?.let { parts.add("desc \"${oneLine(it)}\"") }
        val shown = parts.isNotEmpty() || (id != null && (v.isClickable || v is ImageView || v is ProgressBar || v is TextView))
        if (!shown) return null
        if (!v.isEnabled) parts.add("(disabled)")
        if (v.isClickable) parts.add("(click)")
        return "${v.javaClass.simpleName}" + (id?.let { " #$it" } ?: "") + (if (parts.isEmpty()) "" else " " + parts.joinToString(" "))
    }

    private fun oneLine(s: CharSequence?): String {
        val t = s?.toString()?.replace('\n', ' ')?.trim() ?: ""
        return if (t.length > 120) t.take(117) + "..." else t
    }

    private fun screenshot(roots: List<View>, label: String, background: Int = Color.BLACK) {
        try {
            val metrics = app.resources.displayMetrics
            val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(background)
            for (root in roots) {
                if (root.width == 0 || root.height == 0) continue
                val params = root.layoutParams as? WindowManager.LayoutParams
                if (params != null && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                    canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
                }
                val at = IntArray(2).also { root.getLocationOnScreen(it) }
                canvas.save()
                canvas.translate(at[0].toFloat(), at[1].toFloat())
                // view animations read the frame's drawing time, which no frame sets here: the clock's time
                org.robolectric.util.ReflectionHelpers.getField<Any?>(root, "mAttachInfo")
                    ?.let { org.robolectric.util.ReflectionHelpers.setField(it, "mDrawingTime", SystemClock.uptimeMillis()) }
                root.draw(canvas)
                canvas.restore()
            }
            val safe = label.replace(Regex("[^A-Za-z0-9_.-]+"), "_").take(40)
            val file = File(outDir, "%02d-%s.png".format(java.util.Locale.ROOT, screen, safe))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  screenshot: ${file.path}")
        } catch (e: Throwable) {
            report("screenshot", e)
        }
    }

    // ---------------------------------------------------------------------------------------------- compose

    /** The Compose nodes (merged semantics tree, as accessibility sees them) of the Compose roots among these views. */
    private fun nodes(views: List<View>): List<SemanticsNode> = views.filterIsInstance<ViewRootForTest>().flatMap { root ->
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        all(root.semanticsOwner.rootSemanticsNode)
    }

    /**
     * One frame: the main looper runs 20 ms, then the Compose content is laid out as a device's draw of the frame
     * would (the host draws no frames, and Compose leaves some layout to the draw: a lazy grid's new items).
     * The 20 ms pass in real time first, so the looper's clock never runs ahead of other threads' work (a flow's
     * hop to another dispatcher answers before the frames a device would run meanwhile, not after them).
     */
    private fun frame() {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // as a device's draw, each view moves its scroll on a frame at a time (a drawer's or a list's settling)
        for (w in windows()) views(w).forEach { it.computeScroll() }
        for (w in windows()) views(w).filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }
    }

    private fun texts(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text.trim() }
    private fun descs(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().filter { it.isNotBlank() }

    /** A Compose root's nodes with texts, descriptions or a click, one a line ("Compose" for the class). */
    private fun describeNodes(root: ViewRootForTest): String? = nodes(listOf(root.view)).mapNotNull { n ->
        val parts = texts(n).map { "\"${oneLine(it)}\"" } + descs(n).map { "desc \"${oneLine(it)}\"" }
        val click = n.config.getOrNull(SemanticsActions.OnClick) != null
        if (parts.isEmpty() && !click) null else (listOf("Compose") + parts +
            listOfNotNull("(disabled)".takeIf { n.config.getOrNull(SemanticsProperties.Disabled) != null },
                "(click)".takeIf { click })).joinToString(" ")
    }.joinToString("\n    ").ifEmpty { null }

    private fun findNode(views: List<View>, key: String): SemanticsNode? = nodes(views).let { all ->
        all.firstOrNull { n -> texts(n).any { it.equals(key, true) } } ?: all.firstOrNull { n -> descs(n).any { it.equals(key, true) } }
            ?: all.firstOrNull { n -> texts(n).any { it.contains(key, true) } }
    }

    /** Performs the click action of the node or of its nearest ancestor that has one. */
    private fun click(node: SemanticsNode) {
        var n: SemanticsNode? = node
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        if (n?.config?.getOrNull(SemanticsProperties.Disabled) != null) return println("-> the node is disabled: the tap does nothing")
        (n?.config?.getOrNull(SemanticsActions.OnClick)?.action ?: throw IllegalStateException("no click on the node")).invoke()
    }

    // ---------------------------------------------------------------------------------------------- reports

    private inline fun guard(label: String, block: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            report(label, e)
            try {
                reap()
            } catch (ignored: Throwable) {
            }
        }
    }

    private fun report(label: String, e: Throwable) {
        println("!! \"$label\" failed: $e")
        var cause: Throwable? = e
        val seen = HashSet<Throwable>()
        while (cause != null && seen.add(cause)) {
            if (cause !== e) println("   caused by: $cause")
            cause.stackTrace.filter { it.className.startsWith("com.beltero") || !isFramework(it.className) }
                .take(8).forEach { println("     at $it") }
            cause = cause.cause
        }
    }

    private fun isFramework(name: String) = listOf("android.", "androidx.", "java.", "jdk.", "kotlin.", "org.robolectric.",
        "org.junit.", "sun.", "com.android.", "org.apache.maven.", "com.google.common.").any { name.startsWith(it) }

    private fun notificationText(n: Notification): String = listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT,
        Notification.EXTRA_BIG_TEXT).mapNotNull { n.extras.getCharSequence(it)?.let { t -> "\"${oneLine(t)}\"" } }.joinToString(" ")

    private fun extras(intent: Intent): String {
        val b = intent.extras ?: return ""
        return b.keySet().joinToString(", ", " {", "}") { "$it=${b.get(it)}" }
    }

    companion object {
        const val MISSING_APP = "sajde.start.missingApp"
        const val MISSING_SERVER = "sajde.start.missingServer"
        const val API_URL = "sajde.api.url"
        const val VIRTUAL_CLOCK = "sajde.start.virtualClock"

        fun parseSteps(spec: String): List<String> = spec.split(';').map { it.trim() }.filter { it.isNotEmpty() }
    }
}
