package usecase

import app.game.GameLevel

/**
 * A pair of different names: both cards show the error and the pair waits for its check. The
 * selected card's index stays as the pair's first index.
 */
class IncorrectCardsClickedUseCase : (GameLevel, Int) -> GameLevel {
    override fun invoke(level: GameLevel, index: Int): GameLevel {
        val cards = level.cards.toMutableList()
        val first = level.selectedCardIndex
        cards[first] = cards[first].copy(showError = true)
        cards[index] = cards[index].copy(selected = true, showError = true)
        return level.copy(cards = cards, errorCardsPair = first to index)
    }
}
