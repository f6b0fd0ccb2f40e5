package app.pool

/**
 * A simple object pool with no synchronization/concurrent access guarantees.
 */
open class ObjectPool<T : Any>(maxPoolSize: Int) : Pool<T> {

    private var size: Int = 0
    private val items: Array<Any?> = arrayOfNulls(
        size = when {
            maxPoolSize <= 0 -> throw IllegalArgumentException("The max pool size must be > 0")
            else -> maxPoolSize
        },
    )

    /**
     * Compares by identity, so an equal but distinct object still counts as a separate instance.
     */
    private fun contains(instance: Any): Boolean = items.any { it === instance }

    /**
     * Add [instance] to the pool for later acquisition.
     *
     * @return `true` if the instance was added to the pool.
     */
    override fun release(instance: T): Boolean {
        // Releasing the same instance twice throws IllegalStateException instead of storing it
        // twice.
        check(value = !contains(instance)) { "Already in the pool!" }
        return when {
            // When the pool is full the instance is not stored and false is returned.
            size < items.size -> {
                items[size++] = instance
                true
            }
            else -> false
        }
    }

    /**
     * @return A pooled instance, or `null` if the pool is empty.
     */
    override fun acquire(): T? =
        when {
            // Clears the vacated slot so the pool no longer references the handed-out instance.
            size > 0 -> (items[--size] as T).apply { items[size] = null }
            else -> null
        }
}
