package app.deletion

abstract class DeletionTracker<T> {
    abstract fun insert(entity: T): Long

    abstract fun insertAll(entities: List<T>): List<Long>

    abstract fun update(entity: T)

    abstract fun updateAll(entities: List<T>)

    open fun upsert(item: T) {
        // Only an item whose marker is -1 is passed on
        if (insert(item) != -1L) {
            return
        }

        update(item)
    }

    /**
     * Markers are matched to entities by position, so insertAll must return one marker per entity
     * in the same order. updateAll is not called when no marker is -1.
     */
    open fun upsertAll(entities: List<T>) {
        val toUpdate = mutableListOf<T>()

        insertAll(entities).forEachIndexed { index, marker ->
            if (marker == -1L) {
                toUpdate.add(entities[index])
            }

        }

        if (toUpdate.isNotEmpty()) {
            updateAll(toUpdate)
        }
    }
}
