/*
 * Chooses the activity an app launch opens and hands out random numbers from one shared generator.
 */
package app.nav

import android.content.Context
import android.content.Intent
import app.notify.PrayerManager
import com.beltero.android.sajde.InitActivity
import com.beltero.android.sajde.rendator.ui.screen.RendaTorActivity
import java.util.Random

object NavigationHelper {

    private val random = Random()

    fun getLaunchIntent(context: Context, openName: Int): Intent {
        // The main screen opens, with openName in EXTRA_OPEN_NAME, only when both a location and a
        // calculation method are set. If either is missing, InitActivity opens instead, without
        // the extra.
        return if (PrayerManager.getInstance().hasLocation() && PrayerManager.getInstance().hasCalculationMethod()) {
            Intent(context, RendaTorActivity::class.java)
                .putExtra("EXTRA_OPEN_NAME", openName)
        } else {
            Intent(context, InitActivity::class.java)
        }
    }

    fun randomIndex(): Int {
        return random.nextInt(99) + 1 // value in 1..99
    }
}
