package app.deletion

abstract class DeletionTracker<T> {
    abstract fun getMarker(entity: T): Long

    abstract fun getMarkers(entities: List<T>): List<Long>

    abstract fun deleteItem(entity: T)

    abstract fun deleteItems(entities: List<T>)

    open fun deleteIfMarked(item: T) {
        // Only an item whose marker is -1 is passed on
        if (getMarker(item) != -1L) {
            return
        }

        deleteItem(item)
    }

    /**
     * Markers are matched to entities by position, so getMarkers must return one marker per entity
     * in the same order. deleteItems is not called when no marker is -1.
     */
    open fun deleteMarked(entities: List<T>) {
        val idsToDelete = mutableListOf<T>()

        getMarkers(entities).forEachIndexed { index, marker ->
            if (marker == -1L) {
                idsToDelete.add(entities[index])
            }

        }

        if (idsToDelete.isNotEmpty()) {
            deleteItems(idsToDelete)
        }
    }
}
