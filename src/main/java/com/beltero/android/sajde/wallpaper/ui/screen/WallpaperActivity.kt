/*
 * Hosts the wallpaper screen. onCreate reads the launch flag from the intent, inflates the
 * binding, starts watching the view model's wallpaper flow and, on a fresh start only, adds the
 * wallpaper fragment into the container. Each emission of that flow repaints the root background
 * with a dark, blurred drawable from the injected factory. finish uses the launch flag to pick its
 * exit transition, and onStart records the screen in analytics each time it runs.
 */
package com.beltero.android.sajde.wallpaper.ui.screen

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import wallpaper.WallpaperDrawableFactory
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Analytics
import app.ui.binding.WallpaperActivityBinding
import extensions.addFragment
import ui.base.collectInLifecycle
import app.wallpaper.WallpaperFragment
import javax.inject.Inject
import app.wallpaper.gallery.WallpaperViewModel

class WallpaperActivity: BaseActivity() {

    private val viewModel: WallpaperViewModel by viewModels()
    private lateinit var binding: WallpaperActivityBinding
    @Inject
    lateinit var bgManager : WallpaperDrawableFactory
    @Inject
    lateinit var analytics: Analytics

    /**
     * Defaults to true, so a launch without the extra, or with a null intent, gets the fade
     * transition.
     */
    private var launchedFromMainScreen: Boolean = true

    private fun observeBackground() {
        viewModel.wallpapersFlow
            .collectInLifecycle(this, minActiveState = Lifecycle.State.CREATED) {
                applyBackground()
            }
    }

    private fun applyBackground() {
        binding.root.background = bgManager.createDrawable(WallpaperDrawableFactory.Mode.WITH_DARK_AND_BLURRED_BG)
    }

    override fun finish() {
        super.finish()
        if (launchedFromMainScreen){
            // Called right after super.finish(), so it sets the animation for this closing.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        } else {
            overridePendingTransition(0, AppUtils.getExitAnimation())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        launchedFromMainScreen = intent?.getBooleanExtra(EXTRA_LAUNCHED_FROM_MAIN_SCREEN, true) ?: true

        binding = WallpaperActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must follow setContentView, because applyBackground reads the lateinit binding.
        observeBackground()

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            addFragment(WallpaperFragment(), binding.container.id, false)
        }
    }

    override fun onStart() {
        super.onStart()
        analytics.trackScreen(this, "Wallpaper")
    }

    companion object {
        const val EXTRA_LAUNCHED_FROM_MAIN_SCREEN = "EXTRA_LAUNCHED_FROM_MAIN_SCREEN"
    }
}
