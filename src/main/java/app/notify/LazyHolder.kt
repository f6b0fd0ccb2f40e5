/*
 * Creates its value once, on the first getInstance call, using double-checked locking, then drops
 * the creator so the lambda is not kept.
 */
package app.notify

abstract class LazyHolder<out T : Any>(creator: () -> T) {

    @Volatile
    private var instance: T? = null

    private var creator: (() -> T)? = creator


    fun getInstance(): T {
        val instance = this.instance

        return instance ?: synchronized(this) {
            this.instance ?: this.creator!!().also {
                this.instance = it
                this.creator = null
            }
        }
    }
}
