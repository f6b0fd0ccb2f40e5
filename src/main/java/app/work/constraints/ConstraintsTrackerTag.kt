/*
 * Log tag for constraint tracking, built with WorkManager's prefixing helper.
 */
package app.work.constraints

import androidx.work.Logger

val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")
