package usecase

import app.game.GameLevel

/**
 * A click on another card of the selected card's type moves the selection to it.
 */
class ReplaceClickedCardUseCase : (GameLevel, Int) -> GameLevel {
    override fun invoke(level: GameLevel, index: Int): GameLevel {
        val cards = level.cards.toMutableList()
        cards[level.selectedCardIndex] = cards[level.selectedCardIndex].copy(selected = false)
        cards[index] = cards[index].copy(selected = true)
        return level.copy(cards = cards, selectedCard = cards[index], selectedCardIndex = index)
    }
}
