/*
 * Hosts the dhikr screens in one frame and picks either a dashboard or a welcome screen. On create
 * it collects the view model's check state: true calls startIntent with the launch intent, which
 * puts in a dashboard carrying any requested dhikr id, and false shows the welcome fragment. Later
 * intents arrive through onNewIntent and go to a dashboard that is already added, without
 * rebuilding it. A stateSaved flag, set in onSaveInstanceState and cleared in onStart, stops
 * fragment replacement while instance state is saved.
 */
package com.beltero.android.sajde.dhikr.ui.screen

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import ui.base.collectInLifecycle
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Analytics
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ActivityDhikrBinding
import app.dhikr.DhikrTab
import app.dhikr.screen.ContainerView
import app.dhikr.screen.DashboardFragment2
import app.dhikr.screen.WelcomeFragment
import javax.inject.Inject
import app.notify.setNavigationBarColor
import app.audio.DhikrCheckViewModel
import wallpaper.WallpaperDrawableFactory

@AndroidEntryPoint
class DhikrActivity : InjectableDhikrActivity(), ContainerView {
    private lateinit var binding: ActivityDhikrBinding

    @Inject
    lateinit var bgManager: WallpaperDrawableFactory

    @Inject
    lateinit var analytics: Analytics

    private var stateSaved = false
    private val viewModel: DhikrCheckViewModel by viewModels()

    private fun observeDhikrOpenState(intent: Intent?) {
        // This uses the intent seen at creation, and the lambda runs for each emitted value, so a
        // later change of checkState swaps the fragment again.
        viewModel.checkState.collectInLifecycle(this, Lifecycle.State.CREATED) { isCompleted ->
            if (isCompleted) {
                startIntent(intent)
            } else {
                showDhikrListDeferred()
            }
        }
    }

    override fun getContainer(): ViewGroup = binding.root

    override fun finish() {
        super.finish()
        // This is called after super.finish so that the fade animations apply to this closing
        // transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun startIntent(intent: Intent?) {
        if (stateSaved || !AppUtils.isActivityAlive(this)) return

        // Flag 1 is FragmentManager's inclusive pop, so the welcome entry and any entries above it
        // are removed; nothing is popped if it is not on the back stack.
        supportFragmentManager.popBackStackImmediate(WelcomeFragment::class.java.name, 1)
        val fragment = DashboardFragment2()

        // -1 means no requested dhikr, both for a missing extra and for a null intent; the jamaat
        // flag defaults to false in the same way.
        val itemId = intent?.getIntExtra("EXTRA_OPEN_DHIKR_ID", -1) ?: -1
        val updateNextTime = intent?.getBooleanExtra("EXTRA_OPEN_IS_JAMAAT_DHIKR", false) ?: false

        // Only a real id dismisses the reminder and passes the extras on as arguments; otherwise
        // the dashboard opens with no arguments.
        if (itemId != -1) {
            viewModel.dismissDhikrReminder()
            val args = Bundle()
            args.putInt("EXTRA_OPEN_DHIKR_ID", itemId)
            args.putBoolean("EXTRA_OPEN_IS_JAMAAT_DHIKR", updateNextTime)
            fragment.arguments = args
        }
        this.replaceFragment(fragment, binding.frame.id, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDhikrBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The frame background is a dark, blurred wallpaper drawable built by the injected
        // factory.
        binding.root.background = bgManager.createDrawable(WallpaperDrawableFactory.Mode.WITH_DARK_AND_BLURRED_BG)

        window.setNavigationBarColor(this, android.R.color.black, lightIcons = false)
        observeDhikrOpenState(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Handle an "open dhikr" intent while the activity is already running
        handleOpenDhikrIntent(intent)
    }

    private fun handleOpenDhikrIntent(intent: Intent) {
        // Intents without a dhikr id are ignored, and only a dashboard found by its class-name tag
        // that is added is updated.
        val itemId = intent.getIntExtra("EXTRA_OPEN_DHIKR_ID", -1).takeIf { it != -1 } ?: return
        val fragment = supportFragmentManager
            .findFragmentByTag(DashboardFragment2::class.java.name)
            ?.takeIf { it.isAdded } as? DashboardFragment2 ?: return

        viewModel.dismissDhikrReminder()

        // The jamaat flag chooses updateItem over bindItem; both target the dashboard tab.
        if (intent.getBooleanExtra("EXTRA_OPEN_IS_JAMAAT_DHIKR", false)) {
            fragment.updateItem(itemId, DhikrTab.DASHBOARD)
        } else {
            fragment.bindItem(itemId, DhikrTab.DASHBOARD)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Cleared again in onStart, so fragment swaps are skipped only while state is saved.
        stateSaved = true
    }

    private fun showDhikrListDeferred() {
        if (stateSaved || !AppUtils.isActivityAlive(this)) return
        val fragment = WelcomeFragment()
        this.replaceFragment(fragment, binding.frame.id, false)
    }

    override fun onStart() {
        super.onStart()
        stateSaved = false
        analytics.trackScreen(this, "Dhikr")
    }
}
