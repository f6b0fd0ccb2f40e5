/*
 * Hosts the widget setup screen. If PrayerManager lacks a location or calculation method, it sends
 * the user to InitActivity and finishes. Otherwise it inflates the layout, works out the app
 * widget id, and shows a WidgetConfigFragment for it. Subclasses only choose the WidgetType passed
 * to that fragment.
 */
package app.widget2

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import app.notify.PrayerManager
import app.notify.setStatusBarColor
import app.ui.binding.ActivityWidgetSetupBinding
import widgettype.WidgetType
import com.beltero.android.sajde.InitActivity
import com.beltero.android.sajde.R
import ui.base.BaseActivity

abstract class BaseWidgetActivity : BaseActivity() {
    private lateinit var binding: ActivityWidgetSetupBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!PrayerManager.getInstance().run { hasLocation() && hasCalculationMethod() }) {
            val intent = Intent(this, InitActivity::class.java)
            startActivity(intent)
            finish()
            return
        }

        binding = ActivityWidgetSetupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.setStatusBarColor(this, R.color.preferences_status_bar, true, false)

        // The fragment is added only when the container is empty, so a recreated activity keeps
        // its restored fragment instead of stacking a second one.
        if (supportFragmentManager.findFragmentById(binding.container.id) == null) {
            // With no intent or no extra, the id falls back to INVALID_APPWIDGET_ID.
            var appWidgetId =
                (if (intent != null) intent.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) else null)
                    ?: AppWidgetManager.INVALID_APPWIDGET_ID
            if (savedInstanceState != null) {
                // Restore the widget ID if we have one
                val savedWidgetId = savedInstanceState.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID)
                // A saved id of zero or below, including the 0 that getInt returns for a missing
                // key, keeps the id taken from the intent.
                if (savedWidgetId > 0) {
                    appWidgetId = savedWidgetId
                }
            }

            // Only a positive id opens the config fragment; anything else shows an error toast and
            // leaves the container empty.
            if (appWidgetId > 0) {
                supportFragmentManager
                    .beginTransaction()
                    .replace(
                        binding.container.id,
                        WidgetConfigFragment.newInstance(appWidgetId, getWidgetType()),
                    ).commit()
            } else {
                Toast.makeText(this, R.string.quran_extract_error, Toast.LENGTH_SHORT).show()
            }
        }
    }

    abstract fun getWidgetType(): WidgetType
}
