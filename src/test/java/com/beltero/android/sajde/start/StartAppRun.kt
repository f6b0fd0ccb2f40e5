package com.beltero.android.sajde.start

import android.app.Application
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.pluginapi.config.GlobalConfigProvider
import java.io.File
import java.util.Properties

/**
 * The start command (README, "Start"): runs the app in Robolectric as Android would, from App through the
 * launcher activity, then the steps given in -Dsteps. Not part of the normal test run (pom: surefire excludes it);
 * run it with `mvn -o -B test -Dtest=StartAppRun -Dsteps="..."`.
 */
@RunWith(StartAppRun.Host::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = [ClockedAudioTrack::class, StartAlarms::class, StartRecreate::class])
class StartAppRun {

    @Test
    fun run() {
        // frames come as the clock moves on, as a device draws them (an unpaused choreographer moves the clock on by
        // a frame each frame an animation asks for: a repeating one, as the adhan screen's pulse, would run the clock
        // on while it runs); a step ends once the frames it asked for are drawn (StartSession.settle)
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        StartSession(StartSession.parseSteps(System.getProperty("steps", "")), File("target/start")).run()
    }

    /** Robolectric with the manifest's application class; android.app.Application while that class is not built. */
    class Host(testClass: Class<*>) : RobolectricTestRunner(testClass, defaultInjector()
        .bind(GlobalConfigProvider::class.java, GlobalConfigProvider { hostConfig() }).build()) {
        init {
            startStandIn()
            // bindService creates the app's service and hands its binder to the caller, as Android does
            System.setProperty("robolectric.bindRealServices", "true")
        }
    }

    companion object {
        /**
         * The stand-in backend (stubs/server) on this machine, and the URL setting pointing the app at it; set
         * before App is created, since App's start already syncs. Looked up by name, so the launcher builds
         * while the server is left out of the build.
         */
        private fun startStandIn() {
            if (System.getProperty(StartSession.API_URL) != null) return
            val url = try {
                Class.forName("server.BackendStandIn").getMethod("start").invoke(null) as String
            } catch (e: ClassNotFoundException) {
                System.setProperty(StartSession.MISSING_SERVER, "server.BackendStandIn is not compiled")
                return
            } catch (e: Exception) {
                System.setProperty(StartSession.MISSING_SERVER, "server.BackendStandIn failed: ${e.cause ?: e}")
                return
            }
            System.setProperty(StartSession.API_URL, url)
        }

        private fun hostConfig(): Config {
            val config = Config.Builder()
            // With an alarm or time step the app's classes read Robolectric's clock, which the step moves (StartClock):
            // those of every package of the app's own code (src/main/java's top-level ones as built), not the libraries'
            if (StartSession.parseSteps(System.getProperty("steps", "")).any { it.substringBefore(':').trim() in setOf("alarm", "time") }) {
                System.setProperty(StartSession.VIRTUAL_CLOCK, "true")
                val own = File("src/main/java").list { _, name -> name != "com" && File("target/classes", name).isDirectory }.orEmpty()
                config.setInstrumentedPackages("com.beltero.android.sajde.", *own.map { "$it." }.toTypedArray())
            }
            val app = manifestApplication() ?: return config.build()
            if (StartAppRun::class.java.classLoader.getResource(app.replace('.', '/') + ".class") != null) {
                return config.build()
            }
            System.setProperty(StartSession.MISSING_APP, app)
            return config.setApplication(Application::class.java).build()
        }

        private fun manifestApplication(): String? {
            val props = Properties()
            StartAppRun::class.java.classLoader.getResourceAsStream("com/android/tools/test_config.properties")?.use { props.load(it) }
            val manifest = props.getProperty("android_merged_manifest")?.let(::File)?.takeIf { it.exists() } ?: return null
            val application = Regex("<application\\b[^>]*>", RegexOption.DOT_MATCHES_ALL).find(manifest.readText())?.value
            return application?.let { Regex("android:name=\"([^\"]+)\"").find(it)?.groupValues?.get(1) }
        }
    }
}
