/*
 * Menu popup anchored to the main screen: prepareContent sets its size and layout, onContentShown
 * binds the four entries, and each entry closes the popup before starting its activity with fade
 * animations.
 */
package com.beltero.android.sajde

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.dhikr.ui.screen.DhikrActivity
import com.beltero.android.sajde.preferences.PreferenceActivity
import com.beltero.android.sajde.rendator.ui.screen.RendaTorActivity
import com.beltero.android.sajde.wallpaper.ui.screen.WallpaperActivity
import ui.popup2.AnchoredPopup

/**
 * The main screen's menu under the settings button: it opens dhikr, the 99 names, wallpapers and
 * settings, and hides itself on each choice.
 */
class MainMenuPopup(private val activity: Activity) : AnchoredPopup(activity) {

    override fun prepareContent() {
        val maxW = context.resources.getDimensionPixelSize(R.dimen.popup_max_width)
        // A positive popup_max_width fixes the width; otherwise it is the screen width less 2 dp.
        setPopupWidth(if (maxW > 0) maxW else activity.resources.displayMetrics.widthPixels - AppUtils.dpToPx(2.0))
        setPopupHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        setContentLayoutId(R.layout.popup_main_menu)
    }

    override fun onContentShown(content: View) {
        content.findViewById<View>(R.id.menuDhikr).setThrottleOnClickListener { open(DhikrActivity::class.java) }
        content.findViewById<View>(R.id.menuNames).setThrottleOnClickListener { open(RendaTorActivity::class.java) }
        content.findViewById<View>(R.id.menuWallpapers).setThrottleOnClickListener { open(WallpaperActivity::class.java) }
        // Settings is opened under SETTINGS_REQUEST; the other entries keep the default -1, for
        // which startActivityForResult delivers no result back.
        content.findViewById<View>(R.id.menuSettings).setThrottleOnClickListener { open(PreferenceActivity::class.java, SETTINGS_REQUEST) }
    }

    // Settings answer with CHECK_FOR_LOCATION, which MainActivity.onActivityResult reads under this request code.
    private fun open(screen: Class<out Activity>, requestCode: Int = -1) {
        dismiss()
        // The fade-in and fade-out animations travel in the options bundle.
        activity.startActivityForResult(
            Intent(activity, screen),
            requestCode,
            ActivityOptions.makeCustomAnimation(activity, R.anim.fade_in, R.anim.fade_out).toBundle()
        )
    }

    companion object {
        const val SETTINGS_REQUEST = 10
    }
}
