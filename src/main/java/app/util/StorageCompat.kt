package app.util

import android.os.Build
import android.os.Environment

/** Storage facts that differ by Android version. */
object StorageCompat {

    /** True when shared storage is still reached by file paths (before Android 10, or legacy mode). */
    fun isLegacyStorage(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Environment.isExternalStorageLegacy()
}
