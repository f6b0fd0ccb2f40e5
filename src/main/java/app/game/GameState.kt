/*
 * Overall game snapshot that combines the current level with level count, grid setting and sound
 * flag.
 */
package app.game

data class GameState(
  val currentLevel: GameLevel,
  val levelsAmount: Int,
  val grids: Int,
  val currentLevelIndex: Int = 0,
  val isSoundEnabled: Boolean = false,
) {

  /**
   * Example: index 0 gives 0.03, index 2 of 5 gives 0.4, and a fully matched last level gives 100.
   */
  val progress: Float get() = when (currentLevelIndex) {
    0 -> 0.03f
    else -> when {
      isFinalLevel -> 100f
      else -> currentLevelIndex.toFloat() / levelsAmount
    }
  }
}
