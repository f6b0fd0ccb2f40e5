/*
 * Sets the stored session count back to zero; invoke and resetSessions do the same.
 */
package app.session.limit

import repository.SessionsRepository

class ResetSessionCountUseCase(private val sessionsRepository: SessionsRepository) : Function0<Unit> {

    fun resetSessions() {
        sessionsRepository.sessionCount = 0
    }

    override operator fun invoke() {
        resetSessions()
    }
}
