/*
 * Describes one launcher icon choice by key, preview drawable, title string and plus flag, and
 * builds the Android component name for that key. The component name is built on first request and
 * then reused. Equality and hash code compare all four constructor values and ignore the cached
 * name.
 */
package app.launcher

import android.content.ComponentName
import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class LauncherIcon constructor(
        val key: String,
        @DrawableRes val preview: Int,
        @StringRes val title: Int,
        val isPlus: Boolean
) {
    private var componentCache: ComponentName? = null

    /**
     * The first context's package name is kept, so later calls return the cached name even when
     * given another context.
     */
    fun getComponentName(context: Context): ComponentName {
        if (componentCache == null) {
            componentCache = ComponentName(context.packageName, "com.beltero.android.sajde.${key}")
        }
        return componentCache!!
    }

    override fun equals(other: Any?): Boolean {
        if (other !is LauncherIcon) return false
        if (other.key != key) return false
        if (other.preview != preview) return false
        if (other.title != title) return false
        if (other.isPlus != isPlus) return false
        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + preview
        result = 31 * result + title
        result = 31 * result + isPlus.hashCode()
        return result
    }

    override fun toString(): String
            = "LauncherIcon(key=$key, preview=$preview, title=$title, isPlus=$isPlus)"
}
