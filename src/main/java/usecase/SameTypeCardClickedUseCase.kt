package usecase

import app.game.GameLevel

/**
 * Second click on a card of the selected card's type: the selected card itself is unselected,
 * any other card takes over the selection.
 */
class SameTypeCardClickedUseCase(
    private val unselectUseCase: UnselectClickedCardUseCase,
    private val replaceUseCase: ReplaceClickedCardUseCase,
) : (GameLevel, Int) -> GameLevel {
    override fun invoke(level: GameLevel, index: Int): GameLevel =
        if (index == level.selectedCardIndex) unselectUseCase(level, index) else replaceUseCase(level, index)
}
