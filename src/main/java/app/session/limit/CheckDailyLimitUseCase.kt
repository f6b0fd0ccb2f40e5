package app.session.limit

import repository.SessionsRepository

// Returns true if the daily session limit has been reached.
/**
 * Checks the daily session limit.
 */
class CheckDailyLimitUseCase(private val sessionsRepository: SessionsRepository) : Function0<Boolean> {

    override operator fun invoke(): Boolean {
        // The limit is five sessions, and a count of five or more means reached.
        return sessionsRepository.sessionCount >= 5
    }

    companion object
}
