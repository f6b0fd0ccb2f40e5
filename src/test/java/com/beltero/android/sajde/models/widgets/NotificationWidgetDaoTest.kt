/*
 * Checks that NotificationWidgetDao keeps a widget in preferences: a first get returns an inactive
 * widget, and after save a new dao reads back the enabled state and the opacity. The plain
 * Application is used, and PreferencesHolder is set up with a "test" shared-preferences file
 * before each test.
 */
package com.beltero.android.sajde.models.widgets

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.beltero.android.sajde.common.util.PreferencesHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NotificationWidgetDaoTest {
    @Before
    fun setUp() {
        val context: Context = RuntimeEnvironment.getApplication()
        PreferencesHolder.initPreferences(context.getSharedPreferences("test", Context.MODE_PRIVATE))
    }

    @Test
    fun firstUseStoresADisabledWidgetAndTheToggleIsKept() {
        val widget = NotificationWidgetDao().get()
        assertFalse(widget.isActive())

        widget.isEnabled = true
        widget.opacity = 128
        // A new dao is created for each call, so the values read back must come from the stored
        // preferences and not from one object's memory.
        NotificationWidgetDao().save(widget)

        val stored = NotificationWidgetDao().get()
        assertTrue(stored.isActive())
        assertEquals(128, stored.opacity)
    }
}
