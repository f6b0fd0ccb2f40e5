package app.session.limit

import repository.SessionsRepository

/**
 * Resolves when the daily session limit expires.
 */
class GetLimitExpirationTimeUseCase(private val sessionsRepository: SessionsRepository) : Function0<Long> {

    override operator fun invoke(): Long {
        // -1 means no first session was recorded. Expiry is twelve hours after the first session.
        val latestPlayedTimestamp = sessionsRepository.firstSessionTime ?: return -1

        // Calculate limit expiration time
        return latestPlayedTimestamp.time + 12 * 3600 * 1000 // 12 hours in milliseconds
    }

    companion object
}
