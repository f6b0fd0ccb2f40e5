/*
 * Records one played session by raising the stored count and stamping the latest played time. It
 * then schedules the reminder alarm once the daily limit is reached.
 */
package app.session.limit

import repository.SessionsRepository

/**
 * Records a session according to the limit rules.
 */
class RecordSessionUseCase(
    private val sessionsRepository: SessionsRepository,
    private val updateLatestPlayedTimeUseCase: UpdateLatestPlayedTimeUseCase,
    private val checkDailyLimitUseCase: CheckDailyLimitUseCase,
    private val scheduleReminderNotificationUseCase: ScheduleReminderNotificationUseCase,
) : Function0<Unit> {

    fun recordSession() {
        sessionsRepository.sessionCount += 1
        updateLatestPlayedTimeUseCase.recordPlayTime()

        // The check runs after the increment, so the session that brings the count to five
        // schedules the reminder, and so does every later one.
        if (checkDailyLimitUseCase()) {
            scheduleReminderNotificationUseCase.scheduleReminder()
        }
    }

    override operator fun invoke() {
        recordSession()
    }
}
