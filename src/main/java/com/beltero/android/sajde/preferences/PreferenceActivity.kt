/*
 * Hosts the preference screens in one fragment container. It starts with SettingsMainFragment, and
 * navigateTo swaps in later fragments and pushes each onto the back stack.
 * PreferenceSharedViewModel is created lazily with this activity as its owner and is handed out
 * through getSharedViewModel. When the activity is launched with the "restart" extra, the
 * "language" extra is recorded as an analytics user property and sent as a OneSignal tag. Results
 * for request code 802 are relayed by hand to the settings fragment.
 */
package com.beltero.android.sajde.preferences

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.beltero.android.sajde.App
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Analytics
import logging.Logger
import settings.PreferenceSharedViewModel
import app.navigation.Navigator
import javax.inject.Inject
import app.prayer.ui.SettingsMainFragment
import ui.base.replaceFragmentIn
import app.notify.UserProps
import app.notify.setStatusBarColor

class PreferenceActivity : BasePreferencesActivity(), Navigator {
    @Inject lateinit var analytics: Analytics

    /**
     * Because the provider is the activity itself, every fragment that calls getSharedViewModel
     * gets the same instance, and it survives configuration changes.
     */
    private val viewModel: PreferenceSharedViewModel by lazy { ViewModelProvider(this)[PreferenceSharedViewModel::class.java] }

    fun getSharedViewModel() = viewModel

    private fun currentFragment(): Fragment? = supportFragmentManager
        .findFragmentById(R.id.fragment_container)

    private fun replaceFragment(fragment: Fragment, addToBackStack: Boolean) =
        replaceFragmentIn(
            newFragment = fragment,
            containerViewId = R.id.fragment_container,
            addToBackStack = addToBackStack,
            enterAnim = AppUtils.getEnterAnimation(),
            exitAnimation = AppUtils.getExitAnimation(),
        )

    override fun navigateTo(fragment: Fragment) = replaceFragment(
        fragment = fragment,
        addToBackStack = true,
    )

    override fun finish() {
        super.finish()
        // This runs after super.finish so that exit_to_bottom replaces the default close
        // transition; 0 means the activity underneath gets no enter animation.
        overridePendingTransition(0, R.anim.exit_to_bottom)
    }

    /**
     * Only request code 802 is forwarded by hand, and only to a visible SettingsMainFragment whose
     * isVisible is true. Any exception, including one from super, is logged and not rethrown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == 802) {
                currentFragment()?.let { fragment ->
                    Logger.log("fragment visible: %s, %s", fragment.isVisible, fragment.isAdded)
                    if (fragment is SettingsMainFragment && fragment.isVisible) {
                        fragment.onActivityResult(requestCode, resultCode, data)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.logError(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.preferences_activity)
        window.setStatusBarColor(
            context = this,
            color = R.color.preferences_status_bar,
            lightIcons = true,
        )
        intent?.let { intent ->
            if (intent.getBooleanExtra("restart", false)) {
                // This may be null when the extra is absent, and it is passed on unchanged to both
                // calls below.
                val locale = intent.getStringExtra("language")
                analytics.setUserProperty(
                    UserProps.LANGUAGE.key,
                    locale,
                )
                AppUtils.sendOneSignalTag(application as App, locale)
            }
        }
        // The first fragment is added only on a fresh start, so the fragment the manager restores
        // after recreation is not covered by a second copy. It stays off the back stack, so Back
        // from it closes the activity.
        if (savedInstanceState == null) {
            replaceFragment(
                fragment = SettingsMainFragment(),
                addToBackStack = false,
            )
        }
    }
}
