package usecase

import app.game.GameLevel

/**
 * A name card with its own translation: the pair waits for its check as a match. The selected
 * card's index stays as the pair's first index.
 */
class MatchingCardsClickedUseCase : (GameLevel, Int) -> GameLevel {
    override fun invoke(level: GameLevel, index: Int): GameLevel {
        val cards = level.cards.toMutableList()
        cards[index] = cards[index].copy(selected = true)
        return level.copy(cards = cards, matchingCardsPair = level.selectedCardIndex to index)
    }
}
