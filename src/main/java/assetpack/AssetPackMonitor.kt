/*
 * Turns Play Core asset pack updates into app AssetPackState values and exposes them as a Flow.
 * Each update delivered to listener replaces the one latest state held in stateFlow, which
 * filteredStates reads, filters and de-duplicates.
 */
package assetpack

import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged

class AssetPackMonitor(private val packName: String? = null) {
    /**
     * Starts as null, and that null reaches collectors only when packName is null.
     */
    private val stateFlow = MutableStateFlow<AssetPackState?>(null)

    val listener = AssetPackStateUpdateListener { state: com.google.android.play.core.assetpacks.AssetPackState -> updateState(state) }

    private fun updateState(state: com.google.android.play.core.assetpacks.AssetPackState) {
        stateFlow.value = AssetPackState.fromAssetPackState(state)
    }

    // Passes on states of the monitored pack, or every state when no pack name is set.
    fun filteredStates() = (object : Flow<AssetPackState?> {
        override suspend fun collect(collector: FlowCollector<AssetPackState?>) {
            stateFlow.collect(object : FlowCollector<AssetPackState?> {
                override suspend fun emit(value: AssetPackState?) {
                    // Skipping other packs can make equal states adjacent: A, then B of another
                    // pack, then A yields A, A, and distinctUntilChanged keeps one.
                    if (packName == null || value?.name == packName) {
                        collector.emit(value)
                    }
                }
            })
        }
    }).distinctUntilChanged()

}
