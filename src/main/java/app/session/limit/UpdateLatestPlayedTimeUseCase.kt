/*
 * Stamps the repository's latest played time with the current clock; invoke and recordPlayTime do
 * the same.
 */
package app.session.limit

import java.util.Date
import repository.SessionsRepository

class UpdateLatestPlayedTimeUseCase(private val sessionsRepository: SessionsRepository) : Function0<Unit> {

    fun recordPlayTime() {
        sessionsRepository.latestPlayedTime = Date()
    }

    override operator fun invoke() {
        recordPlayTime()
    }
}
