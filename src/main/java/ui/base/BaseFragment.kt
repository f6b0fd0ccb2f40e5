/*
 * Base fragment giving subclasses a shorthand to collect a flow tied to the view lifecycle rather
 * than the fragment's own.
 */
package ui.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.Flow

abstract class BaseFragment : Fragment() {
	protected fun <T> Flow<T>.collectWithViewLifecycle(
		minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
		block: (newValue: T) -> Unit,
	) {
		// viewLifecycleOwner throws when no view exists, so call this only between onCreateView
		// and onDestroyView.
		collectInLifecycle(viewLifecycleOwner, minActiveState, block)
	}
}
