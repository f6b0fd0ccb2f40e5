package usecase

import app.game.CardItem
import app.game.ScreenState

/**
 * Applies one card click to the level: the first click selects a card, later clicks go to the
 * second-click rules.
 */
class CardPairUseCase(
    private val firstClickUseCase: SelectClickedCardUseCase,
    private val secondClickUseCase: SecondCardClickedUseCase,
) {
    fun execute(screen: ScreenState.Game, index: Int, cardItem: CardItem): ScreenState.Game {
        val level = screen.state.currentLevel
        val newLevel = if (level.selectedCard == null || level.selectedCardIndex < 0) {
            firstClickUseCase(level, index)
        } else {
            secondClickUseCase(level, index)
        }
        return screen.copy(state = screen.state.copy(currentLevel = newLevel))
    }
}
