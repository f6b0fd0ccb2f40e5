package app.state

import assetpack.AssetLocation

data class AssetPackStorageLocationState(val storage: AssetLocation?) {

    /**
     * Prints storage as "null" when no location is set.
     */
    override fun toString() = "AssetPackStorageLocationState(storage=$storage)"
}
