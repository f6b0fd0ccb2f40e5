/*
 * Stores per-view listener holders and a boolean flag as view tags; listeners are added, removed
 * and notified through a holder created on first use.
 */
package app.listener

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.ancestors
import androidx.core.view.children

fun View.addListener(listener: ViewListener) {
    getHolder(this).addListener(listener)
}

fun View.notifyListeners() {
    // allViews covers this view and every descendant, so the whole subtree is notified; views with
    // no listeners get an empty holder attached.
    this.allViews.forEach {
        getHolder(it).notifyListeners()
    }
}

fun ViewGroup.notifyChildListeners() {
    // Only direct children are notified, not the group itself or deeper descendants.
    this.children.forEach {
        getHolder(it).notifyListeners()
    }
}

// Lazily attaches a listener holder to the view as a tag.
private fun getHolder(view: View): ListenerHolder {
    var holder = view.getTag(holderKey) as ListenerHolder?
    if (holder == null) {
        holder = ListenerHolder()
        view.setTag(holderKey, holder)
    }
    return holder
}

var View.isFlagged: Boolean
    get() = getTag(flagKey) as? Boolean ?: false
    set(value) {
        setTag(flagKey, value)
    }

fun View.hasFlaggedParent(): Boolean {
    return this.ancestors.any { it is View && it.isFlagged }
}

fun View.removeListener(listener: ViewListener) {
    getHolder(this).removeListener(listener)
}

private val holderKey = ViewTagKeys.holderTag
private val flagKey = ViewTagKeys.flagTag
