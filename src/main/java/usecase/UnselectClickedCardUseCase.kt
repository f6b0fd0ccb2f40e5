package usecase

import app.game.GameLevel

/**
 * A click on the selected card again clears the selection.
 */
class UnselectClickedCardUseCase : (GameLevel, Int) -> GameLevel {
    override fun invoke(level: GameLevel, index: Int): GameLevel {
        val cards = level.cards.toMutableList()
        cards[index] = cards[index].copy(selected = false)
        return level.copy(cards = cards, selectedCard = null, selectedCardIndex = -1)
    }
}
