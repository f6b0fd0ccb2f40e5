/*
 * Factory for the card-matching use cases. Each provide method builds a new instance on every call
 * and caches nothing. Leaf use cases take no arguments, while composite ones receive their parts
 * as parameters, so callers build from the bottom up. Unselect and replace go into
 * SameTypeCardClickedUseCase, and incorrect and matching go into DifferentTypeCardClickedUseCase.
 * Those two go into SecondCardClickedUseCase, which is then paired with SelectClickedCardUseCase
 * in CardPairUseCase.
 */
package di

import usecase.CardPairUseCase
import usecase.DifferentTypeCardClickedUseCase
import usecase.IncorrectCardsClickedUseCase
import usecase.MatchingCardsClickedUseCase
import usecase.ReplaceClickedCardUseCase
import usecase.SameTypeCardClickedUseCase
import usecase.SecondCardClickedUseCase
import usecase.SelectClickedCardUseCase
import usecase.UnselectClickedCardUseCase

class CardUseCaseProvider {

    //region Primary Click Handling
    fun provideSelectClickedCardUseCase(): SelectClickedCardUseCase =
        SelectClickedCardUseCase()

    fun provideUnselectClickedCardUseCase(): UnselectClickedCardUseCase =
        UnselectClickedCardUseCase()
    //endregion

    //region Secondary Click Handling (Same Type)
    fun provideReplaceClickedCardUseCase(): ReplaceClickedCardUseCase =
        ReplaceClickedCardUseCase()

    /**
     * Combines the unselect and replace use cases the caller passes in. It does not call the
     * providers above, so the caller decides whether instances are shared between graphs.
     */
    fun provideUnselectCardUseCase(
        unselectUseCase: UnselectClickedCardUseCase,
        replaceUseCase: ReplaceClickedCardUseCase
    ): SameTypeCardClickedUseCase =
        SameTypeCardClickedUseCase(unselectUseCase, replaceUseCase)
    //endregion

    //region Secondary Click Handling (Different Type)
    fun provideIncorrectCardsClickedUseCase(): IncorrectCardsClickedUseCase =
        IncorrectCardsClickedUseCase()

    fun provideMatchingCardsClickedUseCase(): MatchingCardsClickedUseCase =
        MatchingCardsClickedUseCase()

    /**
     * Same pattern for the different-type case: the caller supplies the incorrect and matching
     * instances.
     */
    fun provideDifferentTypeCardClickedUseCase(
        incorrect: IncorrectCardsClickedUseCase,
        matching: MatchingCardsClickedUseCase
    ): DifferentTypeCardClickedUseCase =
        DifferentTypeCardClickedUseCase(incorrect, matching)
    //endregion

    //region Secondary Click Dispatcher
    fun provideSameTypeCardClickedUseCase(
        sameType: SameTypeCardClickedUseCase,
        diffType: DifferentTypeCardClickedUseCase
    ): SecondCardClickedUseCase =
        SecondCardClickedUseCase(sameType, diffType)
    //endregion

    //region Facade (Combined Logic)
    fun provideCardPairUseCase(
        firstClickUseCase: SelectClickedCardUseCase,
        secondClickUseCase: SecondCardClickedUseCase
    ): CardPairUseCase =
        CardPairUseCase(firstClickUseCase, secondClickUseCase)
    //endregion
}
