package repository

import java.util.Date

/**
 * Game sessions played since the daily limit was last reset.
 */
interface SessionsRepository {
    var sessionCount: Int

    var latestPlayedTime: Date?

    /**
     * The time the limit period is counted from: the latest played session.
     */
    val firstSessionTime: Date?
}
