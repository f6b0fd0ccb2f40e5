/*
 * Runs a card round on real parts: a Room RendaTorDatabase, the names repository and NameStore
 * over it, the click chain from CardUseCaseProvider, and MatchFeedbackUseCase for the pair check.
 * Before each test the names are loaded and the first level the names flow emits is kept; each
 * test builds a ScreenState.Game from that level and passes it through click and evaluate, each of
 * which returns a new screen state. The database is closed after each test.
 */
package usecase

import android.content.Context
import androidx.room.Room
import app.cytedor.asmagame.domain.usecase.accuracy.AccuracyCalculatorUseCase
import app.dua.NameRepository
import app.dua.RendaTorRepository
import app.game.CardItem
import app.game.GameLevel
import app.game.GameState
import app.game.ScreenState
import app.game.hasErrorState
import app.game.hasPendingPairs
import app.json2.TranscriptLookup
import app.match.MatchErrorUseCase
import app.match.MatchFeedbackUseCase
import app.match.MatchSuccessUseCase
import app.names.NameStore
import app.names2.AmountPerLevelProvider
import app.names2.GetCalligraphyResourceUseCase
import app.names2.LevelNamesUseCase
import app.names2.NamesCardItemsUseCase
import app.names2.NamesFlowUseCase
import app.settings.SettingsStore
import com.beltero.android.sajde.rendator.data.db.RendaTorDatabase
import di.CardUseCaseProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import names.EnsureNamesLoadedUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A round of the card game as GameViewModel runs it: the level from the names flow, clicks through
 * CardPairUseCase, the pair check through MatchFeedbackUseCase.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CardRoundTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance per test, so each test opens this database afresh and closes it
     * in close().
     */
    private val db = Room.databaseBuilder(context, RendaTorDatabase::class.java, "rendator.db").build()
    private val names = RendaTorRepository(
        context, db.getNameDao(), SettingsStore(context.getSharedPreferences("rendator", Context.MODE_PRIVATE)), db
    )
    private val store = NameStore(NameRepository(db.getLeitnerNameDao(), names))
    /**
     * A click either selects a card, or on a second card goes to the same-type branch (unselect or
     * replace) or the different-type branch (incorrect or matching pair).
     */
    private val clicks = CardUseCaseProvider().run {
        provideCardPairUseCase(
            provideSelectClickedCardUseCase(),
            provideSameTypeCardClickedUseCase(
                provideUnselectCardUseCase(provideUnselectClickedCardUseCase(), provideReplaceClickedCardUseCase()),
                provideDifferentTypeCardClickedUseCase(provideIncorrectCardsClickedUseCase(), provideMatchingCardsClickedUseCase())
            )
        )
    }
    /**
     * Success and error both report to the same NameStore the level's names come from.
     */
    private val matching = MatchFeedbackUseCase(MatchSuccessUseCase(store), MatchErrorUseCase(store))
    /**
     * Counts over every evaluate in one test: one correct pair gives 100, one wrong pair gives 0.
     */
    private val accuracy = AccuracyCalculatorUseCase()
    private lateinit var level: GameLevel

    @Before
    fun loadLevel() = runBlocking {
        // The names must be in the database before the level flow reads them.
        EnsureNamesLoadedUseCase(Dispatchers.IO, names).execute(Unit)
        level = NamesFlowUseCase(
            LevelNamesUseCase(names, store),
            NamesCardItemsUseCase(GetCalligraphyResourceUseCase(), TranscriptLookup()),
            AmountPerLevelProvider()
        ).loadNames().first()
    }

    @After
    fun close() = db.close()

    /**
     * Passes the card at that index from the current screen, so each click sees cards as earlier
     * clicks left them.
     */
    private fun click(screen: ScreenState.Game, index: Int) = clicks.execute(screen, index, screen.state.currentLevel.cards[index])

    /**
     * Returns -1 when the level holds no translation card for that id.
     */
    private fun translationOf(id: Int) =
        level.cards.indexOfFirst { it.type == CardItem.CardType.Translation && it.name.id == id }

    @Test
    fun aRoundPresentsCardsAndACorrectMatchClearsThePair() = runBlocking {
        // three names, each as a name card and a translation card
        assertEquals(6, level.cards.size)
        // Six cards over three distinct ids, i.e. one name card and one translation card per name.
        assertEquals(3, level.cards.map { it.name.id }.distinct().size)

        val nameIndex = level.cards.indexOfFirst { it.type == CardItem.CardType.Name }
        val translationIndex = translationOf(level.cards[nameIndex].name.id)
        var screen = ScreenState.Game(GameState(level, levelsAmount = 4, grids = 2))
        // The name card is selected, then its translation, which leaves a pair awaiting the check.
        screen = click(click(screen, nameIndex), translationIndex)
        assertTrue(screen.state.hasPendingPairs)

        // A correct pair is marked matched on both cards and hidden.
        screen = matching.evaluate(screen, screen.state.currentLevel.selectedCardIndex, translationIndex, accuracy)
        val cards = screen.state.currentLevel.cards
        assertTrue(cards[nameIndex].correctlyMatched && cards[translationIndex].correctlyMatched)
        assertFalse(cards[nameIndex].visible)
        assertFalse(screen.state.hasErrorState)
        assertEquals(100f, accuracy.accuracy())
    }

    @Test
    fun aWrongPairShowsTheErrorThenFreesBothCards() = runBlocking {
        val nameIndex = level.cards.indexOfFirst { it.type == CardItem.CardType.Name }
        val wrongIndex = level.cards.indexOfFirst {
            it.type == CardItem.CardType.Translation && it.name.id != level.cards[nameIndex].name.id
        }
        // Positional arguments, the same as levelsAmount = 4 and grids = 2 above.
        var screen = click(click(ScreenState.Game(GameState(level, 4, 2)), nameIndex), wrongIndex)
        // while the error shows, further clicks are ignored by the view model
        assertTrue(screen.state.hasErrorState)
        assertTrue(screen.state.currentLevel.cards[wrongIndex].showError)

        screen = matching.evaluate(screen, screen.state.currentLevel.selectedCardIndex, wrongIndex, accuracy)
        val cards = screen.state.currentLevel.cards
        // Evaluating a wrong pair clears selection, error and match on every card.
        assertFalse(cards.any { it.selected || it.showError || it.correctlyMatched })
        assertFalse(screen.state.hasErrorState)
        assertEquals(0f, accuracy.accuracy())
    }

    @Test
    fun clickingTheSelectedCardAgainUnselectsIt() {
        val nameIndex = level.cards.indexOfFirst { it.type == CardItem.CardType.Name }
        val screen = click(click(ScreenState.Game(GameState(level, 4, 2)), nameIndex), nameIndex)
        // -1 marks that no card is selected.
        assertEquals(-1, screen.state.currentLevel.selectedCardIndex)
        assertFalse(screen.state.currentLevel.cards[nameIndex].selected)
    }
}
