/*
 * Builds the accuracy chain the results screen reads (an AccuracyRepositoryImpl over a
 * PreferencesStore with Gson parsing and serializing, wrapped by AddNewAccuracyUseCase and
 * CalculateAccuracyStatsUseCase) and checks averages, the improved flag and the daily streak. Each
 * stats() call makes a new chain over the same preferences, so a later game sees what an earlier
 * one stored.
 */
package data

import android.content.Context
import app.cytedor.asmagame.domain.usecase.accuracy.AddNewAccuracyUseCase
import app.cytedor.asmagame.domain.usecase.accuracy.AppendAccuracyUseCase
import app.cytedor.asmagame.domain.usecase.accuracy.CalculateAccuracyStatsUseCase
import app.cytedor.asmagame.domain.usecase.accuracy.ParseAccuracyListUseCase
import app.cytedor.asmagame.domain.usecase.accuracy.SerializeAccuracyListUseCase
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import preferences.PreferencesStore

/**
 * The results screen's accuracy data, as the game's session completion computes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WeeklyAccuracyTest {
    /**
     * One store per test instance, shared by every chain and the streak repository in that test.
     */
    private val preferences = PreferencesStore(
        RuntimeEnvironment.getApplication().getSharedPreferences("asmagame", Context.MODE_PRIVATE)
    )

    private fun stats(): CalculateAccuracyStatsUseCase {
        val gson = Gson()
        val repository = AccuracyRepositoryImpl(
            preferences, ParseAccuracyListUseCase(gson), AppendAccuracyUseCase(), SerializeAccuracyListUseCase(gson)
        )
        return CalculateAccuracyStatsUseCase(AddNewAccuracyUseCase(repository))
    }

    @Test
    fun theWeeklyAverageIsKeptAcrossGames() {
        val first = stats().calculate(90f)
        assertEquals(90f, first.averageAccuracy)
        // with no earlier game to compare, 80 % or more counts as improved
        assertTrue(first.isImproved)
        // No earlier game, so there is nothing to subtract from.
        assertEquals(0f, first.difference)

        // a later game (another repository over the same preferences) averages in the stored one
        val second = stats().calculate(60f)
        assertEquals(60f, second.accuracy)
        // The stored 90 and the new 60 average to (90 + 60) / 2 = 75.
        assertEquals(75f, second.averageAccuracy)
    }

    @Test
    fun aFirstGameBelowEightyIsNotImproved() {
        // 79 sits just under the 80 threshold that marks a first game as improved.
        assertFalse(stats().calculate(79f).isImproved)
    }

    @Test
    fun onlyTheFirstGameOfADayExtendsTheStreak() = runBlocking {
        val streaks = StreaksRepositoryImpl(preferences)
        // Asks for the day after the current count: on fresh preferences the count goes from 0 to
        // 1 and the call returns true.
        assertTrue(streaks.hasStreakDay(streaks.getStreakCount() + 1))
        assertEquals(1, streaks.getStreakCount())
        // A second game the same day asks again for count + 1 and is refused, leaving the count at
        // 1.
        assertFalse(streaks.hasStreakDay(streaks.getStreakCount() + 1))
        assertEquals(1, streaks.getStreakCount())
    }
}
