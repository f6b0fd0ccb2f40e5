package app.pool

/**
 * A simple synchronized pool of objects, based on [ObjectPool].
 */
class SynchronizedObjectPool<T : Any>(
    maxPoolSize: Int,
) : ObjectPool<T>(
    maxPoolSize = maxPoolSize,
) {

    /**
     * A private lock lets no outside code synchronize on it; the duplicate check and insert in
     * release run atomically.
     */
    private val lock = Any()

    /**
     * See [ObjectPool.release].
     */
    override fun release(instance: T): Boolean = synchronized(lock = lock) { super.release(instance = instance) }

    /**
     * See [ObjectPool.acquire].
     */
    override fun acquire(): T? = synchronized(lock = lock) { super.acquire() }
}
