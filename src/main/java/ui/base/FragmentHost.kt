package ui.base

import android.content.Context

/**
 * A screen a presenter attaches to; gives the presenter the context of the screen's view.
 */
interface FragmentHost {
	fun getViewContext(): Context?
}
