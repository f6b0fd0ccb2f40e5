/*
 * Immutable snapshot of one level, holding its cards plus the indices of any selected, error or
 * matching pairs.
 */
package app.game

data class GameLevel(
  val cards: List<CardItem>,
  val selectedCard: CardItem? = null,
  val selectedCardIndex: Int = -1,
  val errorCardsPair: Pair<Int, Int>? = null,
  val matchingCardsPair: Pair<Int, Int>? = null,
) {

  /**
   * Pairs each card with its list position, e.g. the third card becomes 2 to card.
   */
  val indexedCards: List<Pair<Int, CardItem>> get() = this.cards.mapIndexed { index, card -> index to card }

  companion object
}
