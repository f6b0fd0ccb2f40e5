package usecase

import app.game.GameLevel

/**
 * Second click on a card of the other type: same name is a match, another name is an error.
 */
class DifferentTypeCardClickedUseCase(
    private val incorrect: IncorrectCardsClickedUseCase,
    private val matching: MatchingCardsClickedUseCase,
) : (GameLevel, Int) -> GameLevel {
    override fun invoke(level: GameLevel, index: Int): GameLevel =
        if (level.cards[index].name.id == level.selectedCard?.name?.id) matching(level, index)
        else incorrect(level, index)
}
