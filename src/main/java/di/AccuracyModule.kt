/*
 * Builds the accuracy feature's objects by hand. One Gson feeds both the parsing and the
 * serializing use cases. Those two, plus AppendAccuracyUseCase and the PreferencesStore, go into
 * AccuracyRepositoryImpl. That repository backs AddNewAccuracyUseCase, which in turn backs
 * CalculateAccuracyStatsUseCase. The module keeps no state, so callers must invoke the providers
 * in that dependency order and decide which instances to share.
 */
package di

import app.cytedor.asmagame.domain.usecase.accuracy.AddNewAccuracyUseCase
import app.cytedor.asmagame.domain.usecase.accuracy.AppendAccuracyUseCase
import app.cytedor.asmagame.domain.usecase.accuracy.CalculateAccuracyStatsUseCase
import app.cytedor.asmagame.domain.usecase.accuracy.ParseAccuracyListUseCase
import app.cytedor.asmagame.domain.usecase.accuracy.SerializeAccuracyListUseCase
import com.google.gson.Gson
import data.AccuracyRepositoryImpl
import preferences.PreferencesStore
import repository.AccuracyRepository

/**
 * A module that provides the [AccuracyRepository] object.
 */
class AccuracyModule {

    /**
     * Returned as the AccuracyRepository interface, so AddNewAccuracyUseCase and HomeViewModel
     * depend only on that type and not on the implementation.
     */
    fun provideAccuracyRepository(
        preferences: PreferencesStore,
        parseAccuracyListUseCase: ParseAccuracyListUseCase,
        appendToWeeklyAccuracyListUseCase: AppendAccuracyUseCase,
        formatListToStringUseCase: SerializeAccuracyListUseCase,
    ): AccuracyRepository {
        return AccuracyRepositoryImpl(
            preferences,
            parseAccuracyListUseCase,
            appendToWeeklyAccuracyListUseCase,
            formatListToStringUseCase,
        )
    }

    fun provideAddNewAccuracyUseCase(
        accuracyRepository: AccuracyRepository,
    ): AddNewAccuracyUseCase {
        return AddNewAccuracyUseCase(accuracyRepository)
    }

    fun provideAppendToWeeklyAccuracyListUseCase(): AppendAccuracyUseCase {
        return AppendAccuracyUseCase()
    }

    fun provideFormatListToStringUseCase(gson: Gson): SerializeAccuracyListUseCase {
        return SerializeAccuracyListUseCase(gson)
    }

    fun provideGson(): Gson {
        return Gson()
    }

    fun provideParseAccuracyListUseCase(gson: Gson): ParseAccuracyListUseCase {
        return ParseAccuracyListUseCase(gson)
    }

    fun provideObserveAccuracyUseCase(
        addNewAccuracyUseCase: AddNewAccuracyUseCase,
    ): CalculateAccuracyStatsUseCase {
        return CalculateAccuracyStatsUseCase(addNewAccuracyUseCase)
    }
}
