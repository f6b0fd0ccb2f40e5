/*
 * Wires the names screen and the home screen, and creates the PreferencesStore that the accuracy,
 * session and streak providers take for their repositories. Names reach the UI through
 * NamesFlowUseCase, which combines three parts: LevelNamesUseCase (a LocalDataSource plus the
 * NameStore), NamesCardItemsUseCase (calligraphy resources plus TranscriptLookup) and
 * AmountPerLevelProvider. HomeViewModel gathers pieces from the other modules: the streak and
 * accuracy repositories, the countdown and reset use cases, and ButtonStateUseCase, which needs
 * the daily-limit and wait-time use cases from SessionModule.
 */
package di

import android.content.Context
import button.ButtonStateUseCase
import splash.HomeViewModel
import splash.NamesDataSource
import app.names.NameStore
import app.names2.AmountPerLevelProvider
import app.names2.ColumnsForDevice
import app.names2.GetCalligraphyResourceUseCase
import app.names2.LevelNamesUseCase
import app.names2.NamesCardItemsUseCase
import app.names2.NamesFlowUseCase
import app.names2.RowsPerColumnProvider
import preferences.PreferencesStore
import repository.AccuracyRepository
import repository.StreaksRepository
import app.session.limit.CheckDailyLimitUseCase
import app.session.limit.CountdownUseCase
import app.session.limit.GetWaitTimeSecondsUseCase
import app.session.limit.ResetSessionCountUseCase
import app.storage.LocalDataSource
import app.json2.TranscriptLookup

/**
 * A module that provides dependencies for the names feature.
 */
class NamesModule {

    /**
     * Android hands back the same SharedPreferences object for a given name within a process, so
     * every store built with "asmagame" sees the same saved values. MODE_PRIVATE keeps the file to
     * this app. Changing the name would leave data saved under the old name unread.
     */
    fun provideSharedPreferencesStore(context: Context): PreferencesStore {
        return PreferencesStore(
            context.getSharedPreferences("asmagame", Context.MODE_PRIVATE),
        )
    }

    fun provideNamesScreenUseCase(
        getNamesUseCase: LevelNamesUseCase,
        convertNamesToCardItemsUseCase: NamesCardItemsUseCase,
        namesAmountPerLevelUseCase: AmountPerLevelProvider,
    ): NamesFlowUseCase {
        return NamesFlowUseCase(
            getNamesUseCase,
            convertNamesToCardItemsUseCase,
            namesAmountPerLevelUseCase,
        )
    }

    fun provideConvertNamesToCardItemsUseCase(
        getCalligraphyResourceUseCase: GetCalligraphyResourceUseCase,
        transcriptService: TranscriptLookup,
    ): NamesCardItemsUseCase {
        return NamesCardItemsUseCase(getCalligraphyResourceUseCase, transcriptService)
    }

    fun provideGetCalligraphyResourceUseCase(): GetCalligraphyResourceUseCase {
        return GetCalligraphyResourceUseCase()
    }

    fun provideButtonStateUseCase(
        checkDailyLimitUseCase: CheckDailyLimitUseCase,
        getWaitTimeSecondsUseCase: GetWaitTimeSecondsUseCase,
    ): ButtonStateUseCase {
        return ButtonStateUseCase(checkDailyLimitUseCase, getWaitTimeSecondsUseCase)
    }

    fun provideGetNamesUseCase(
        namesLocalRepository: LocalDataSource,
        leitnerSystem: NameStore,
    ): LevelNamesUseCase {
        return LevelNamesUseCase(namesLocalRepository, leitnerSystem)
    }

    fun provideNamesDataSource(namesLocalRepository: LocalDataSource): NamesDataSource {
        return NamesDataSource(namesLocalRepository)
    }

    fun provideGetLevelsUseCase(): ColumnsForDevice {
        return ColumnsForDevice()
    }

    fun provideNamesAmountPerLevelUseCase(): AmountPerLevelProvider {
        return AmountPerLevelProvider()
    }

    /**
     * Depends on AmountPerLevelProvider, the same type NamesFlowUseCase takes, so
     * provideNamesAmountPerLevelUseCase has to run first.
     */
    fun provideObserveNamesAmountUseCase(
        namesAmountPerLevelUseCase: AmountPerLevelProvider,
    ): RowsPerColumnProvider {
        return RowsPerColumnProvider(namesAmountPerLevelUseCase)
    }

    /**
     * Holds the Context along with seven dependencies drawn from this module and from the streak,
     * accuracy and session modules. The repositories and session use cases must already exist
     * before the view model can be built.
     */
    fun provideHomeViewModel(
        context: Context,
        getCalligraphyResourceUseCase: GetCalligraphyResourceUseCase,
        transcriptService: TranscriptLookup,
        streaksRepository: StreaksRepository,
        accuracyRepository: AccuracyRepository,
        splashTimerUseCase: CountdownUseCase,
        cleanUpDailySessionsUseCase: ResetSessionCountUseCase,
        getInitialButtonStateUseCase: ButtonStateUseCase,
    ): HomeViewModel {
        return HomeViewModel(
            context,
            getCalligraphyResourceUseCase,
            transcriptService,
            streaksRepository,
            accuracyRepository,
            splashTimerUseCase,
            cleanUpDailySessionsUseCase,
            getInitialButtonStateUseCase,
        )
    }
}
