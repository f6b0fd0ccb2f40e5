/*
 * Holds the view between attach and detach; attachedView is null outside that window, so callers
 * must handle null.
 */
package ui.base

import android.os.Bundle

abstract class BasePresenter<V : FragmentHost> : Presenter(), PresenterContract {
	protected var attachedView: V? = null
		private set

	override fun attach(view: FragmentHost, savedInstanceState: Bundle?) {
		@Suppress("UNCHECKED_CAST")
		attachedView = view as V
	}

	override fun detach() {
		attachedView = null
	}
}
