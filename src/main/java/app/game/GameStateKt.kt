/*
 * Derived checks on a GameState, built from the current level's cards and pair fields.
 */
package app.game

/**
 * True if any card shows an error or either pair is still set.
 */
val GameState.hasErrorState: Boolean
  get() = with(this) {
    currentLevel.cards.any { it.showError } ||
        currentLevel.errorCardsPair != null ||
        currentLevel.matchingCardsPair != null
  }

/**
 * Also true when neither pair is set, because only a set error pair with no matching pair makes it
 * false.
 */
val GameState.isMatchPending: Boolean get() = currentLevel.matchingCardsPair != null || currentLevel.errorCardsPair == null

val GameState.hasPendingPairs: Boolean get() = currentLevel.errorCardsPair != null || currentLevel.matchingCardsPair != null

val GameState.isNameCardSelected: Boolean get() = currentLevel.selectedCard?.isNameType == true

/**
 * With 5 levels, the last level is index 4.
 */
val GameState.isLastLevel: Boolean get() = this.currentLevelIndex == this.levelsAmount - 1

/**
 * Being on the last level is not enough, since every card there must also be matched.
 */
val GameState.isFinalLevel: Boolean get() = this.isLastLevel && this.isAllCardsMatched

/**
 * An empty card list counts as all matched.
 */
val GameState.isAllCardsMatched: Boolean get() = this.currentLevel.cards.all { card -> card.correctlyMatched }
