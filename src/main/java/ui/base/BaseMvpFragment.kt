/*
 * Base fragment that attaches its presenter once the view exists and detaches it when the view is
 * destroyed, so the presenter is not left holding a destroyed view.
 */
package ui.base

import android.os.Bundle
import android.view.View

abstract class BaseMvpFragment<V : FragmentHost, out P : PresenterContract> :
	BaseFragment(), FragmentHost {
	abstract fun getPresenter(): P

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Unchecked cast: the subclass must itself implement V, or the presenter fails later when
		// it uses the view.
		@Suppress("UNCHECKED_CAST")
		getPresenter().attach(this as V, savedInstanceState)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		getPresenter().detach()
	}
}
