package app.pool

/**
 * A simple pool interface with just two methods: [acquire] and [release].
 */
interface Pool<T> {

    /**
     * Add [instance] to the pool for later acquisition.
     *
     * @return `true` if the instance was added to the pool.
     */
    fun release(instance: T): Boolean

    /**
     * @return A pooled instance, or `null` if the pool is empty.
     */
    fun acquire(): T?
}
