/*
 * Holds the card game's whole screen in one StateFlow and turns UI events into new states through
 * injected use cases. A new game collects levels from the names flow into a fresh Game state. Each
 * card click updates the state, and once a pair is pending a coroutine evaluates it, then loads
 * the next level or shows results. Popups, the splash and the results continue step each hand the
 * mutable state to an action that changes it. startNewGame must run before any pair is evaluated,
 * since the accuracy calculator is only assigned there.
 */
package game

import android.graphics.drawable.Drawable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.game.CardItem
import app.game.GameLevel
import app.game.GameState
import app.game.ScreenState
import app.game.hasErrorState
import app.game.hasPendingPairs
import app.game.isAllCardsMatched
import app.game.isLastLevel
import app.match.MatchFeedbackUseCase
import app.names2.ColumnsForDevice
import app.names2.NamesFlowUseCase
import app.names2.RowsPerColumnProvider
import app.cytedor.asmagame.domain.usecase.accuracy.AccuracyCalculatorUseCase
import app.streaks.StreaksLauncher
import app.vibration.VibratorHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import usecase.CardPairUseCase
import gameplay.ResetLoadingStateAction
import gameplay.SessionCompletionUseCase
import gameplay.SetErrorFlagAction
import gameplay.SetLoadedFlagAction
import gameplay.ShowSuccessAction
import gameplay.SplashLoader
import wallpaper.WallpaperDrawableFactory

// ===========================
// VIEWMODEL
// ===========================
class GameViewModel(
    private val bgManager: WallpaperDrawableFactory,
    val vibrationService: VibratorHelper,
    private val assignCardsToLevelUseCase: NamesFlowUseCase,
    private val onCardClickedUseCase: CardPairUseCase,
    private val startMatchingUseCase: MatchFeedbackUseCase,
    private val resultsScreenLauncherUseCase: SessionCompletionUseCase,
    private val onResultsContinueClickUseCase: StreaksLauncher,
    private val splashScreenLauncherUseCase: SplashLoader,
    private val  levelsAmountProviderUseCase: RowsPerColumnProvider,
    private val gridCountUseCase: ColumnsForDevice,
    private val showNameDescriptionPopupUseCase: ShowSuccessAction,
    private val hideNameDescriptionPopupUseCase: SetErrorFlagAction,
    private val showExitPopupUseCase: SetLoadedFlagAction,
    private val hideExitPopupUseCase: ResetLoadingStateAction,
) : ViewModel() {

    /**
     * Assigned only in startNewGame; reading it before then throws
     * UninitializedPropertyAccessException, and each new game gets a fresh instance so counts do
     * not carry over.
     */
    private lateinit var accuracyCalculatorUseCase: AccuracyCalculatorUseCase

    /**
     * Starts as Default; only this class and the actions it passes _state to write it, while the
     * UI reads the read-only stateFlow.
     */
    private val _state = MutableStateFlow<ScreenState>(ScreenState.Default)
    val stateFlow: StateFlow<ScreenState> = _state

    private suspend fun showResults() {
        // These counts were accumulated by the calculator during each evaluate call in checkPair.
        val percentage = accuracyCalculatorUseCase.accuracy()
        val correctCards = accuracyCalculatorUseCase.correctCount()
        val totalCards = accuracyCalculatorUseCase.totalCount()

        resultsScreenLauncherUseCase.execute(percentage, correctCards, totalCards, _state)
    }

    fun hideExitPopup() {
        hideExitPopupUseCase(_state)
    }

    fun hideNameDescriptionPopup() {
        hideNameDescriptionPopupUseCase(_state)
    }

    fun onCardClicked(index: Int, cardItem: CardItem) {

        // Clicks arriving while any non-game screen is shown are dropped.
        val gameScreen = stateFlow.value as? ScreenState.Game ?: return

        // Ignore clicks while the level state blocks interaction
        if (gameScreen.state.hasErrorState) return

        // Handle the card click and update the state
        val newGameScreen = onCardClickedUseCase.execute(gameScreen, index, cardItem)
        // Publishing the click result first lets the UI show the selection before the asynchronous
        // match evaluation finishes.
        _state.update { newGameScreen }

        // The clicked index is compared against the level's selectedCardIndex inside the
        // evaluation.
        checkPair(index, newGameScreen)
    }

    private fun checkPair(index: Int, newGameScreen: ScreenState.Game) {

        // Evaluate the pending pair
        if (newGameScreen.state.hasPendingPairs) {

            // Evaluation runs in a coroutine; its result replaces whatever state is current when
            // it completes.
            viewModelScope.launch {
                val isMatch = startMatchingUseCase.evaluate(
                    newGameScreen,
                    newGameScreen.state.currentLevel.selectedCardIndex,
                    index,
                    accuracyCalculatorUseCase
                )
                _state.update { isMatch }

                // A finished last level waits 400 ms before results; any other finished level
                // waits 150 ms before loading the next.
                if (isMatch.state.isAllCardsMatched) {
                    if (isMatch.state.isLastLevel) {
                        delay(400)
                        showResults()
                    } else {
                        delay(150)
                        collectCardUpdates()
                    }
                }
            }
        }
    }

    fun showNameDescriptionPopup() {
        showNameDescriptionPopupUseCase(_state)
    }

    fun onResultsContinue() {
        viewModelScope.launch {
            // startSplash is passed as a callback for the launcher to run after its delay.
            onResultsContinueClickUseCase.launchAfterDelay(_state, ::startSplash)
        }
    }

    fun startSplashFromGame() {
        startSplash()
    }

    private suspend fun collectAssignedCards(flowCollector: FlowCollector<GameLevel>) {

        // Each call asks loadNames for a new flow and suspends until that flow completes.
        var assignedCardsFlow = assignCardsToLevelUseCase.loadNames()

        assignedCardsFlow.collect(flowCollector)
    }

    private suspend fun collectCardUpdates() {

        // The snapshot is taken once, so every emitted level gets the same index: a snapshot at
        // index 2 sets 3 for each emission.
        val gameScreen = _state.value as? ScreenState.Game ?: return

        collectAssignedCards(object : FlowCollector<GameLevel> {
            override suspend fun emit(value: GameLevel) {
                _state.update {
                    // New game screen with the next level and the incremented currentLevelIndex
                    ScreenState.Game(
                        gameScreen.state.copy(
                            currentLevel = value,
                            currentLevelIndex = gameScreen.state.currentLevelIndex + 1
                        )
                    )
                }
            }
        })
    }

    fun showExitPopup() { showExitPopupUseCase(_state) }

    fun startNewGame() {
        // Replaced before loading so the first evaluation of the new game uses zeroed counts.
        accuracyCalculatorUseCase = AccuracyCalculatorUseCase()

        viewModelScope.launch {

            collectAssignedCards(object : FlowCollector<GameLevel> {
                override suspend fun emit(value: GameLevel) {
                    _state.update {
                        // Built from scratch, so fields not set here take GameState defaults;
                        // levelsAmount and grids are queried again on each emission.
                        ScreenState.Game(
                            GameState(
                                currentLevel = value,
                                levelsAmount = levelsAmountProviderUseCase.invoke(),
                                grids = gridCountUseCase.invoke()
                            )
                        )
                    }
                }
            })
        }
    }

    fun startSplash() {
        // Runs on the IO dispatcher, so the loader updates _state off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            splashScreenLauncherUseCase.loadSplash(_state)
        }
    }

    /**
     * Creates a new drawable on each call rather than caching one.
     */
    fun getBackgroundDrawable(): Drawable? =
        bgManager.createDrawable(WallpaperDrawableFactory.Mode.WITH_DARK_AND_BLURRED_BG)
}
