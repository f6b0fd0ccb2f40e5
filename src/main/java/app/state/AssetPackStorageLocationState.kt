/*
 * Holds the chosen asset storage location, or null when none is set.
 */
package app.state

import assetpack.AssetLocation

data class StorageLocationState(val storageLocation: AssetLocation?) {

    override fun toString() = "StorageLocationState(storageLocation=$storageLocation)"
}
