/*
 * Converts Play Core AssetPackStates into an app-side value that holds the total byte count and
 * each pack state converted under its original String key.
 */
package assetpack

class AssetPackStates(
    private val totalBytes: Long,
    val packStates: Map<String, AssetPackState>
) {

    companion object {
        fun fromState(state: com.google.android.play.core.assetpacks.AssetPackStates): AssetPackStates = AssetPackStates(
            totalBytes = state.totalBytes(),
            packStates = state.packStates().mapValues { AssetPackState.fromAssetPackState(it.value) }
        )
    }

    /**
     * Two instances are equal when both totalBytes and the pack map match, and hashCode combines
     * the same two fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AssetPackStates) return false

        if (totalBytes != other.totalBytes) return false
        if (packStates != other.packStates) return false

        return true
    }

    override fun hashCode(): Int {
        var result = totalBytes.hashCode()
        result = 31 * result + packStates.hashCode()
        return result
    }

    override fun toString(): String {
        return "AssetPackStatesImpl(totalBytes=$totalBytes, packStates=${packStates})"
    }


}
