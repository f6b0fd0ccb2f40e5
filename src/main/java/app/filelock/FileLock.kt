package app.filelock

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * Per-name lock that always holds a shared in-process mutex and, when exclusive, an OS lock on
 * "<name>.lck" in the given directory.
 */
class FileLock(name: String, directory: File?, private val exclusive: Boolean) {

    // a mutex to handle inner jvm locks
    private val mutex: Lock
    // the lock file object
    private val lockFile: File?
    // the lock file channel
    private var channel: FileChannel? = null

    /**
     * Obtain a lock on the protected resource. Use the provided
     * boolean [lock] flag if present or use the default provided
     * in the constructor otherwise.
     *
     * @param lock to obtain an exclusive lock on the resource
     */
    fun acquire(lock: Boolean = exclusive) {
        // make sure we don't run twice in the same jvm
        mutex.lock()
        // now we can make sure we are the only ones that got here
        try {
            // When false, only the mutex is held and no file is created or locked.
            if (lock) {
                // get the file channel and lock it
                val file = lockFile
                ?: throw IOException("No lock directory was provided.")
                // Creates missing parent directories so the stream can open the file.
                file.parentFile?.mkdirs()
                val fileChannel =
                    FileOutputStream(file).channel
                // Blocks until the OS grants a lock on the whole file.
                try {
                    fileChannel.lock()
                } catch (e: IOException) {
                    fileChannel.close()
                    throw e
                }
                channel = fileChannel
            }
        } catch (e: IOException) {
            // On failure no channel is kept, so release() only unlocks the mutex; it must still be
            // called.
            channel = null
        }
    }

    /**
     * Release the lock.
     */
    fun release() {
        try {
            // close channel on lock file and release mutex
            channel?.close()
        } catch (e: IOException) {
        }
        // Must run on the thread that called acquire(), or ReentrantLock throws
        // IllegalMonitorStateException.
        mutex.unlock()
    }

    init {
        // share the same and only one mutex per name
        mutex = getLock(name)
        // create the lock file object now
        lockFile = directory?.let { File(it, "$name.lck") }
    }

    companion object {
        // a map of locks by name
        private val locks = HashMap<String, Lock>()

        /**
         * Get or create a Lock by name. The same [Lock] is shared by all
         * callers using the same [name].
         *
         * @return a single shared [Lock] for a given [name]
         */
        private fun getLock(name: String): Lock = synchronized(locks) {
            // Runs under the map's monitor, so the same name never gets two separate locks.
            locks.getOrPut(name) {
                ReentrantLock()
            }
        }
    }
}
