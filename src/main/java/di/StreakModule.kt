/*
 * Assembles the streak feature around two repositories: StreaksRepositoryImpl, built here from the
 * PreferencesStore, and a StreakDaysRepository that no provider here creates, so it must be passed
 * in. StreakDaysInteractor combines the days repository with the daily-timestamp and current-date
 * use cases. The interactor drives StreakDayIconUseCase, which joins the week-day list and weekday
 * titles in WeekStreakItemsUseCase, and that feeds StreakWeekUpdateUseCase. GetCurrentDateUseCase
 * is needed by both the interactor and StreakUpdateUseCase, and TrackStreaksUseCase sits on top of
 * those two.
 */
package di

import android.content.Context
import data.StreaksRepositoryImpl
import preferences.PreferencesStore
import repository.StreakDaysRepository
import repository.StreaksRepository
import streaks.usecase.DailyTimestampsUseCase
import streaks.usecase.GetAllWeekDaysUseCase
import streaks.usecase.GetCurrentDateUseCase
import streaks.usecase.StreakDayIconUseCase
import streaks.usecase.StreakDaysInteractor
import streaks.usecase.StreakUpdateUseCase
import streaks.usecase.TrackStreaksUseCase
import streaks.usecase.StreakWeekUpdateUseCase
import streaks.usecase.WeekStreakItemsUseCase
import streaks.usecase.WeekdayTitleUseCase

/**
 * A module that provides dependencies related to streaks feature.
 */
class StreakModule {

    fun provideGetAllWeekDaysUseCase(): GetAllWeekDaysUseCase {
        return GetAllWeekDaysUseCase()
    }

    fun provideGetCurrentDateUseCase(): GetCurrentDateUseCase {
        return GetCurrentDateUseCase()
    }

    /**
     * Requires StreakDayIconUseCase, which requires StreakDaysInteractor, so the interactor and
     * its date use cases must be built before these week items.
     */
    fun provideStreakWeekdaysUseCase(
        getAllWeekDaysUseCase: GetAllWeekDaysUseCase,
        getWeekdayTitleUseCase: WeekdayTitleUseCase,
        streakDayIconUseCase: StreakDayIconUseCase,
    ): WeekStreakItemsUseCase {
        return WeekStreakItemsUseCase(getAllWeekDaysUseCase, getWeekdayTitleUseCase, streakDayIconUseCase)
    }

    fun provideGetDailyTimestampsUseCase(): DailyTimestampsUseCase {
        return DailyTimestampsUseCase()
    }

    /**
     * Passes context.resources rather than the Context itself, so WeekdayTitleUseCase receives
     * only the Resources object.
     */
    fun provideGetWeekdayTitleUseCase(context: Context): WeekdayTitleUseCase {
        return WeekdayTitleUseCase(context.resources)
    }

    fun provideCheckPlayedOnDayUseCase(
        streakDaysRepository: StreakDaysRepository,
        getDailyTimestampsUseCase: DailyTimestampsUseCase,
        getCurrentDateUseCase: GetCurrentDateUseCase,
    ): StreakDaysInteractor {
        return StreakDaysInteractor(streakDaysRepository, getDailyTimestampsUseCase, getCurrentDateUseCase)
    }

    
    fun provideIncrementStreakUseCase(
        streaksRepository: StreaksRepository,
        streakDaysRepository: StreakDaysRepository,
        getCurrentDateUseCase: GetCurrentDateUseCase,
    ): StreakUpdateUseCase {
        return StreakUpdateUseCase(streaksRepository, streakDaysRepository, getCurrentDateUseCase)
    }

    fun provideGetStreakUseCase(
        streaksRepository: StreaksRepository,
        streakWeekdaysUseCase: WeekStreakItemsUseCase,
    ): StreakWeekUpdateUseCase {
        return StreakWeekUpdateUseCase(streaksRepository, streakWeekdaysUseCase)
    }

    fun provideStreakDayIconUseCase(
        checkPlayedOnDayUseCase: StreakDaysInteractor,
    ): StreakDayIconUseCase {
        return StreakDayIconUseCase(checkPlayedOnDayUseCase)
    }
    fun provideStreaksRepository(
        preferences: PreferencesStore,
    ): StreaksRepository {
        return StreaksRepositoryImpl(preferences)
    }

    /**
     * Returns TrackStreaksUseCase. The StreakUpdateUseCase it consumes comes from
     * provideIncrementStreakUseCase, and the interactor comes from provideCheckPlayedOnDayUseCase.
     */
    fun provideStreakUpdateUseCase(
        checkPlayedOnDayUseCase: StreakDaysInteractor,
        incrementStreakUseCase: StreakUpdateUseCase,
    ): TrackStreaksUseCase {
        return TrackStreaksUseCase(
            checkPlayedOnDayUseCase,
            incrementStreakUseCase,
        )
    }
}
