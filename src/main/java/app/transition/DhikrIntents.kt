/*
 * Builds the intent a dhikr widget launches: DhikrActivity when PrayerManager reports both a
 * stored location and a calculation method, otherwise InitActivity so setup is finished first. The
 * dhikr id and jamaat flag extras are added together, and only when the widget has a dhikr id;
 * otherwise DhikrActivity starts without them.
 */
package app.transition

import android.content.Context
import android.content.Intent
import app.dhikr.DhikrWidget
import app.notify.PrayerManager
import com.beltero.android.sajde.InitActivity
import com.beltero.android.sajde.dhikr.ui.screen.DhikrActivity

object DhikrIntents {
    fun createIntent(context: Context, dhikr: DhikrWidget): Intent {
        val intent = if (
            PrayerManager.getInstance().hasLocation()
            && PrayerManager.getInstance().hasCalculationMethod()
        ) {
            Intent(context, DhikrActivity::class.java).also { intent ->
                if (dhikr.hasDhikrId()) {
                    intent.putExtra(
                        "EXTRA_OPEN_DHIKR_ID",
                        dhikr.dhikrId
                    )
                    intent.putExtra(
                        "EXTRA_OPEN_IS_JAMAAT_DHIKR",
                        dhikr.isJamaatDhikr
                    )
                }
            }
        } else {
            Intent(context, InitActivity::class.java)
        }

        return intent
    }
}
