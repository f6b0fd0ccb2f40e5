package ui.base

import android.os.Bundle

/**
 * What BaseMvpFragment calls on its presenter as its view is created and destroyed.
 */
interface PresenterContract {
	fun attach(view: FragmentHost, savedInstanceState: Bundle?)

	fun detach()
}
