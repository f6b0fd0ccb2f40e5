package usecase

import app.game.GameLevel

/**
 * First click of a pair: the card becomes the level's selected card.
 */
class SelectClickedCardUseCase : (GameLevel, Int) -> GameLevel {
    override fun invoke(level: GameLevel, index: Int): GameLevel {
        val cards = level.cards.toMutableList()
        cards[index] = cards[index].copy(selected = true)
        return level.copy(cards = cards, selectedCard = cards[index], selectedCardIndex = index)
    }
}
