/*
 * Checks that four screens of the game compose and lay out: splash, a game level, results and
 * streaks. Each one is set as the content of a fresh ComponentActivity, and the test only checks
 * that the window got laid out. The fixtures are one LeitnerName and two cards built from it: a
 * name card with a calligraphy resource and a transcript, and a translation card with -1 and no
 * text.
 */
package app.streaks2

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.game.CardItem
import app.game.GameLevel
import app.game.GameState
import app.game.Phase
import app.leitner.AccuracyData
import app.leitner.LeitnerName
import app.names2.GetCalligraphyResourceUseCase
import com.beltero.android.sajde.common.data.model.local.Name
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The game's screens compose and lay out in an activity: splash, a level of cards, results.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GameScreenComposeTest {
    /**
     * Name's third argument is a JSON map from language to meaning and transcript, with English
     * only here.
     */
    private val name = LeitnerName(1, 0, Name(1, "الرحمن", """{"en":{"meaning":"The Most Merciful","transcript":"Ar-Rahman"}}""", false))
    private val cards = listOf(
        CardItem(CardItem.CardType.Name, name, GetCalligraphyResourceUseCase()(1), "Ar-Rahman"),
        CardItem(CardItem.CardType.Translation, name, -1, null),
    )

    /**
     * Idles the main looper for up to three seconds so composition and the first layout pass
     * finish before isLaidOut is read; an exception thrown while composing fails the test here.
     */
    private fun show(content: @androidx.compose.runtime.Composable () -> Unit) {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { content() }
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(activity.window.decorView.isLaidOut)
    }

    @Test
    fun splashGameAndResultsCompose() {
        // Each show call builds its own activity, so no screen's state carries over into the next
        // one.
        show { SplashScreen(SplashState(2, 75f, cards[0], "The Most Merciful", true, true, Phase.Wait(90)), {}) }
        show { GameScreen(GameState(GameLevel(cards), levelsAmount = 4, grids = 2), null, vibrationService = app.vibration.VibratorHelper(org.robolectric.RuntimeEnvironment.getApplication())) }
        show { GameResultsScreen(ResultState(AccuracyData(80f, 70f, 5f, true), 4, 5, true), {}) }
        show { StreaksScreen(StreaksState(3, emptyList(), continueButtonVisible = true), {}) }
    }
}
