/*
 * Wraps the paywall screen as an activity result contract. The caller's intent passes through
 * unchanged, and the result is true only for RESULT_OK with IS_PLUS_ENABLED set to true. The
 * launchPaywall extension builds the PaywallActivity intent and launches it without enter or exit
 * animations.
 */
package app.paywall

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat
import com.beltero.android.sajde.plus.ui.screen.PaywallActivity

class PaywallContract : ActivityResultContract<Intent, Boolean>() {

    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        val plus = resultCode == Activity.RESULT_OK
        // A missing intent or extra counts as false. For example, RESULT_OK with a null intent
        // gives false, and RESULT_CANCELED gives false whatever the extras hold.
        return plus && (intent?.getBooleanExtra("IS_PLUS_ENABLED", false) ?: false)
    }

    companion object {
        fun ActivityResultLauncher<Intent>.launchPaywall(activity: Activity) {
            // Animation resource ids of 0 request no transition animation.
            launch(
                Intent(activity, PaywallActivity::class.java),
                ActivityOptionsCompat.makeCustomAnimation(
                    activity, 0, 0
                )
            )
        }
    }
}
