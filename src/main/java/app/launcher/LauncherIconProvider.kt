/*
 * Switches the app's launcher icon by enabling one icon component through PackageManager and
 * disabling the rest, and stores the chosen key in AppearancePreferences. The icons form a fixed
 * list, and their keys match the saved name. getCurrentIcon resolves that name and returns null
 * when no key matches. setIcon skips all work when the target component already counts as enabled.
 * ensureIconEnabled falls back to the default icon when no component counts as enabled.
 */
package app.launcher

import android.content.Context
import android.content.pm.PackageManager
import com.beltero.android.sajde.R

class LauncherIconProvider(
    private val context: Context,
    private val preferences: AppearancePreferences,
) {
    val icons: List<LauncherIcon> = listOf(
        LauncherIcon(
            key = "DefaultIcon",
            preview = R.drawable.ic_launcher_default_greyed_out_preview,
            title = R.string.app_icon_default,
            isPlus = false,
        ),
        LauncherIcon(
            key = "GreenIcon",
            preview = R.drawable.ic_launcher_green_preview,
            title = R.string.app_icon_green,
            isPlus = false,
        ),
        LauncherIcon(
            key = "DarkIcon",
            preview = R.drawable.ic_launcher_dark_preview,
            title = R.string.app_icon_dark,
            isPlus = false,
        ),
        LauncherIcon(
            key = "PinkIcon",
            preview = R.drawable.ic_launcher_pink_preview,
            title = R.string.app_icon_pink,
            isPlus = true,
        ),
        LauncherIcon(
            key = "GoldIcon",
            preview = R.drawable.ic_launcher_gold_preview,
            title = R.string.app_icon_gold,
            isPlus = true
        ),
        LauncherIcon(
            key = "GoldenIcon",
            preview = R.drawable.ic_launcher_golden_preview,
            title = R.string.app_icon_golden,
            isPlus = true
        )
    )

    /**
     * first throws if no key equals "DefaultIcon", so that entry must stay in the list.
     */
    val defaultIcon: LauncherIcon = icons.first { it.key == "DefaultIcon" }

    private fun isIconEnabled(icon: LauncherIcon): Boolean {
        val appContext = context.applicationContext
        val packageManager = appContext.packageManager
        val componentEnabledSetting = packageManager.getComponentEnabledSetting(icon.getComponentName(appContext))
        // A component in its default state counts as enabled only for the default icon
        return componentEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED || (componentEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && icon == defaultIcon)
    }

    /**
     * Every listed icon other than the target is disabled, so only the target is left enabled
     * among them. DONT_KILL_APP keeps the process alive while the components toggle.
     */
    private fun enableOnly(icon: LauncherIcon) {
        val appContext = context.applicationContext
        val packageManager = appContext.packageManager
        for (candidate in icons) {
            if (candidate == icon) {
                packageManager.setComponentEnabledSetting(
                    candidate.getComponentName(appContext),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
                )
            } else {
                packageManager.setComponentEnabledSetting(
                    candidate.getComponentName(appContext),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
                )
            }
        }
    }

    fun getSavedIconName(): String {
        return preferences.getIconName()
    }

    fun getCurrentIcon(): LauncherIcon? {
        val savedIconName = getSavedIconName()
        for (icon in icons) {
            if (icon.key == savedIconName) {
                return icon
            }
        }
        return null
    }

    fun setIcon(icon: LauncherIcon) {
        // The check looks at the component, not the saved name. Choosing the default icon while
        // its component is still in the default state therefore returns early, and the saved name
        // is not updated.
        if (isIconEnabled(icon)) {
            return
        }
        preferences.setIconName(icon.key)
        enableOnly(icon)
    }

    /**
     * Returns as soon as any icon counts as enabled. Otherwise, for example when every component
     * was disabled, the default icon is enabled and the saved name is left unchanged.
     */
    fun ensureIconEnabled() {
        for (candidate in icons) {
            if (isIconEnabled(candidate)) {
                return
            }
        }
        enableOnly(defaultIcon)
    }
}
