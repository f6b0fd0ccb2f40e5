package ui.base

import android.os.Bundle

abstract class BasePresenter : Presenter(), PresenterContract {
	private var attachedView: FragmentHost? = null

	/**
	 * Null before attach and after detach, so callers must check.
	 */
	protected fun getAttachedView() = attachedView

	override fun attach(view: FragmentHost, savedInstanceState: Bundle?) {
		attachedView = view
	}

	override fun detach() {
		attachedView = null
	}
}
