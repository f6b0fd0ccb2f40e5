/*
 * Builds the session-limit use cases, all rooted in one SessionsRepositoryImpl over the
 * PreferencesStore. GetLimitExpirationTimeUseCase is built on that repository and feeds two
 * branches: GetWaitTimeSecondsUseCase, which CountdownUseCase wraps, and
 * ScheduleReminderNotificationUseCase, which also needs a Context. RecordSessionUseCase brings the
 * repository together with the latest-played update, the daily-limit check and the reminder
 * scheduler. Construction therefore runs repository, expiration time, then wait time and reminder,
 * then the composite use cases.
 */
package di

import android.content.Context
import data.SessionsRepositoryImpl
import preferences.PreferencesStore
import repository.SessionsRepository
import app.session.limit.CheckDailyLimitUseCase
import app.session.limit.CountdownUseCase
import app.session.limit.GetLimitExpirationTimeUseCase
import app.session.limit.GetWaitTimeSecondsUseCase
import app.session.limit.RecordSessionUseCase
import app.session.limit.ResetSessionCountUseCase
import app.session.limit.ScheduleReminderNotificationUseCase
import app.session.limit.UpdateLatestPlayedTimeUseCase

/**
 * A module that is responsible for providing dependencies related to session management.
 */
class SessionModule {

    fun provideCheckDailyLimitUseCase(
        sessionsRepository: SessionsRepository,
    ): CheckDailyLimitUseCase {
        return CheckDailyLimitUseCase(sessionsRepository)
    }

    fun provideCleanUpDailySessionsUseCase(
        sessionsRepository: SessionsRepository,
    ): ResetSessionCountUseCase {
        return ResetSessionCountUseCase(sessionsRepository)
    }

    fun provideGetLimitExpirationTimeUseCase(
        sessionsRepository: SessionsRepository,
    ): GetLimitExpirationTimeUseCase {
        return GetLimitExpirationTimeUseCase(sessionsRepository)
    }

    /**
     * Takes the expiration-time use case rather than the repository, so wait seconds are derived
     * from that result. Both CountdownUseCase here and ButtonStateUseCase in NamesModule take this
     * use case.
     */
    fun provideGetWaitTimeSecondsUseCase(
        getLimitExpirationTimeUseCase: GetLimitExpirationTimeUseCase,
    ): GetWaitTimeSecondsUseCase {
        return GetWaitTimeSecondsUseCase(getLimitExpirationTimeUseCase)
    }

    /**
     * Combines the repository with three use cases that are themselves built from it, so it can
     * only be created after all three exist.
     */
    fun provideManageDailySessionUseCase(
        sessionsRepository: SessionsRepository,
        updateLatestPlayedTimeUseCase: UpdateLatestPlayedTimeUseCase,
        checkDailyLimitUseCase: CheckDailyLimitUseCase,
        scheduleReminderNotificationUseCase: ScheduleReminderNotificationUseCase,
    ): RecordSessionUseCase {
        return RecordSessionUseCase(
            sessionsRepository,
            updateLatestPlayedTimeUseCase,
            checkDailyLimitUseCase,
            scheduleReminderNotificationUseCase,
        )
    }

    fun provideScheduleReminderNotificationUseCase(
        context: Context,
        getLimitExpirationTimeUseCase: GetLimitExpirationTimeUseCase,
    ): ScheduleReminderNotificationUseCase {
        return ScheduleReminderNotificationUseCase(
            context,
            getLimitExpirationTimeUseCase,
        )
    }

    fun provideSessionsRepository(
        preferences: PreferencesStore,
    ): SessionsRepository {
        return SessionsRepositoryImpl(preferences)
    }

    fun provideSplashTimerUseCase(
        getWaitTimeSecondsUseCase: GetWaitTimeSecondsUseCase,
    ): CountdownUseCase {
        return CountdownUseCase(getWaitTimeSecondsUseCase)
    }

    fun provideUpdateLatestPlayedTimeUseCase(
        sessionsRepository: SessionsRepository,
    ): UpdateLatestPlayedTimeUseCase {
        return UpdateLatestPlayedTimeUseCase(sessionsRepository)
    }
}
