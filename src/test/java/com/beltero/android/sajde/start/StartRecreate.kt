package com.beltero.android.sajde.start

import android.app.Activity
import android.os.Handler
import android.os.Looper
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
import org.robolectric.util.ReflectionHelpers

/**
 * Activity.recreate() (a language change): the launcher's controller builds the new activity in place of the old one,
 * as Robolectric does. Its last step, the window's focus, needs the window's first frame, which the launcher's paused
 * choreographer draws only as the clock moves on; the new activity is resumed and shown by then, as the launcher
 * starts any activity, and its frames come with the next ones.
 */
@Implements(Activity::class)
class StartRecreate : ShadowActivity() {
    @Implementation
    override fun recreate() {
        val controller = ReflectionHelpers.getField<ActivityController<*>?>(this, "controller") ?: return super.recreate()
        Handler(Looper.getMainLooper()).post {
            try {
                controller.recreate()
            } catch (e: NullPointerException) {
                if (e.stackTrace.none { it.methodName == "windowFocusChanged" }) throw e
            }
        }
    }
}
