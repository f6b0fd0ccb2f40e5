package app.cytedor.asmagame

import androidx.lifecycle.ViewModelProvider
import app.game.CardItem
import app.game.ScreenState
import game.GameViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** G1: the card game, started from the names screen, opens its round on the splash (a random name card and Start), deals a level and matches a pair. */
@RunWith(RobolectricTestRunner::class)
class AsmaGameActivityTest {
    // Each Room call resumes on the main looper, so it is turned often (dealing reads the 99 names one by one);
    // the looper clock moves on too, for the game's delays
    private fun waitFor(done: () -> Boolean) {
        repeat(1000) { if (!done()) { ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS); Thread.sleep(10) } }
    }

    @Test
    fun opensARoundOnTheSplashThenDealsAndMatchesAPair() {
        // the game is started from the names screen, which has read the 99 names into rendator.db
        Robolectric.buildActivity(com.beltero.android.sajde.rendator.ui.screen.RendaTorActivity::class.java).setup()
        repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(200) }

        val activity = Robolectric.buildActivity(AsmaGameActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[GameViewModel::class.java]
        waitFor { (viewModel.stateFlow.value as? ScreenState.Splash)?.state?.secondCardVisible == true }

        val splash = (viewModel.stateFlow.value as ScreenState.Splash).state
        assertTrue(!splash.cardItem.transcript.isNullOrEmpty())
        assertEquals("Start", splash.startButtonState.toString())

        // Start deals the first level: each name comes as a name card and a translation card
        viewModel.startNewGame()
        waitFor { viewModel.stateFlow.value is ScreenState.Game }
        val cards = (viewModel.stateFlow.value as ScreenState.Game).state.currentLevel.cards
        assertTrue(cards.isNotEmpty())
        assertEquals(cards.size / 2, cards.count { it.type == CardItem.CardType.Name })

        // answering: the name card, then its own translation, makes a match
        val name = cards.indexOfFirst { it.type == CardItem.CardType.Name }
        val translation = cards.indexOfFirst { it.type == CardItem.CardType.Translation && it.name.id == cards[name].name.id }
        viewModel.onCardClicked(name, cards[name])
        viewModel.onCardClicked(translation, cards[translation])
        waitFor { (viewModel.stateFlow.value as ScreenState.Game).state.currentLevel.cards.count { it.correctlyMatched } == 2 }
        assertEquals(2, (viewModel.stateFlow.value as ScreenState.Game).state.currentLevel.cards.count { it.correctlyMatched })
    }
}
