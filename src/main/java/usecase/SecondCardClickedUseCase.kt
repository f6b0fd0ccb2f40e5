package usecase

import app.game.GameLevel

/**
 * Click while a card is selected, dispatched by whether the clicked card has the selected card's
 * type.
 */
class SecondCardClickedUseCase(
    private val sameType: SameTypeCardClickedUseCase,
    private val diffType: DifferentTypeCardClickedUseCase,
) : (GameLevel, Int) -> GameLevel {
    override fun invoke(level: GameLevel, index: Int): GameLevel =
        if (level.cards[index].type == level.selectedCard?.type) sameType(level, index)
        else diffType(level, index)
}
