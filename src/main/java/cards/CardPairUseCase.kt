package cards

import app.game.CardItem
import app.game.ScreenState

/**
 * Applies one card click to the level: the first click selects a card, a click on the same card
 * deselects it, a click on another card of the same type moves the selection, and a click on a
 * card of the other type forms a pair. A pair of one name is a matching pair; otherwise both cards
 * show the error. The selected card's index is kept, so the pair check reads it as the first index.
 */
class CardPairUseCase {

    fun execute(screen: ScreenState.Game, index: Int, cardItem: CardItem): ScreenState.Game {
        val level = screen.state.currentLevel
        val cards = level.cards.toMutableList()
        val selectedIndex = level.selectedCardIndex
        val selected = level.selectedCard

        val newLevel = when {
            selected == null || selectedIndex < 0 -> {
                cards[index] = cards[index].copy(selected = true)
                level.copy(cards = cards, selectedCard = cards[index], selectedCardIndex = index)
            }
            selectedIndex == index -> {
                cards[index] = cards[index].copy(selected = false)
                level.copy(cards = cards, selectedCard = null, selectedCardIndex = -1)
            }
            selected.type == cardItem.type -> {
                cards[selectedIndex] = cards[selectedIndex].copy(selected = false)
                cards[index] = cards[index].copy(selected = true)
                level.copy(cards = cards, selectedCard = cards[index], selectedCardIndex = index)
            }
            selected.name.id == cardItem.name.id -> {
                cards[index] = cards[index].copy(selected = true)
                level.copy(cards = cards, matchingCardsPair = selectedIndex to index)
            }
            else -> {
                cards[selectedIndex] = cards[selectedIndex].copy(showError = true)
                cards[index] = cards[index].copy(selected = true, showError = true)
                level.copy(cards = cards, errorCardsPair = selectedIndex to index)
            }
        }
        return screen.copy(state = screen.state.copy(currentLevel = newLevel))
    }
}
