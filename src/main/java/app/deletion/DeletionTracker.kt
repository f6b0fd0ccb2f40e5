package app.deletion

abstract class DeletionTracker {
    abstract fun getMarker(entity: Any?): Long

    abstract fun getMarkers(entities: List<Any?>): List<Long>

    abstract fun deleteItem(entity: Any?)

    abstract fun deleteItems(entities: List<Any?>)

    fun deleteIfMarked(item: Any?) {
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
    fun deleteMarked(entities: List<Any?>) {
        val idsToDelete = mutableListOf<Any?>()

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
