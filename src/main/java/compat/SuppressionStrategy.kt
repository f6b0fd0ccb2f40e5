/*
 * Attaches a suppressed exception with the platform call when the SDK level is 19 or higher or
 * cannot be read, and otherwise defers to ThrowableHelper.
 */
package compat

import suppression.ThrowableHelper

open class SuppressionStrategy : ThrowableHelper() {
    private fun isSdkAtLeast(level: Int): Boolean {
        // A null level, as on a plain JVM, counts as new enough.
        return SdkVersionHolder.sdkInt == null || SdkVersionHolder.sdkInt!! >= level
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    // Reads Build.VERSION.SDK_INT reflectively; null when not running on Android
    private object SdkVersionHolder {
        val sdkInt: Int? = runCatching {
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .run {
                    get(null) as? Int
                }?.takeIf {
                    // Zero or negative values are treated as unreadable and give null.
                    it > 0
                }
        }.getOrNull()
    }
}
