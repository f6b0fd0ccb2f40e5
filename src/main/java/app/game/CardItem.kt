/*
 * Immutable card model for the matching game, where each card plays either the name role or the
 * translation role.
 */
package app.game

import app.leitner.LeitnerName

data class CardItem(
  val type: CardType,
  val name: LeitnerName,
  val calligraphyResId: Int,
  val transcript: String?,
  val animationDelay: Long = 0L,
  val hapticDelay: Long = 0L,
  val selected: Boolean = false,
  val visible: Boolean = true,
  val correctlyMatched: Boolean = false,
  val showError: Boolean = false,
) {

  /**
   * Decides which side of a pair a card belongs to.
   */
  enum class CardType {
    Name,
    Translation,
  }
}
