/*
 * Decides on each call whether a BlurView gets a real blur or a flat color, based on the device
 * tier looked up through the Hilt entry point. Mid-range and high-end devices get an overlay color
 * and a blur set up against the root view. Other devices get an opaque fallback background and a
 * disabled blur.
 */
package app.notify

import android.content.Context
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.beltero.android.sajde.ComponentProvider
import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.BlurViewFacade

object BlurHelper {

  /**
   * The tier is resolved again on every call, so both public methods need a view whose application
   * provides the Hilt component.
   */
  private fun isBlurEnabled(context: Context): Boolean {
    val deviceTier =
        dagger.hilt.android.EntryPointAccessors.fromApplication(
                context.applicationContext, ComponentProvider::class.java)
            .provideDeviceTier()
    return deviceTier.isMidRange() || deviceTier.isHighEnd()
  }

  fun setBlurBackground(blurView: BlurView, blurColor: Int, fallbackColor: Int) {
    val context = blurView.context
    if (isBlurEnabled(context)) {
      blurView.setOverlayColor(ContextCompat.getColor(blurView.context, blurColor))
    } else {
      blurView.setBackgroundColor(ContextCompat.getColor(blurView.context, fallbackColor))
    }
  }

  fun createBlurController(blurView: BlurView, rootView: ViewGroup): BlurViewFacade {
    val context = blurView.context
    return if (isBlurEnabled(context)) {
      blurView.setupWith(rootView)
    } else {
      blurView.setBlurEnabled(false)
    }
  }
}
