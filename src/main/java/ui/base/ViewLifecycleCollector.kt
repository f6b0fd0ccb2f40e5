/*
 * Collects a flow only while the owner is at least minActiveState, restarting collection each time
 * it returns to that state and stopping for good when the owner is destroyed.
 */
package ui.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

fun <T> Flow<T>.collectInLifecycle(lifecycleOwner: LifecycleOwner, minActiveState: Lifecycle.State = Lifecycle.State.STARTED, block: (newValue: T) -> Unit) {
	lifecycleOwner.lifecycleScope.launch {
		flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
			.collect { block(it) }
	}
}
