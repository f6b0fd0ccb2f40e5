package di

import app.names.NameStore
import app.match.MatchErrorUseCase
import app.match.MatchFeedbackUseCase
import app.match.MatchSuccessUseCase

/**
 * A module that provides [MatchFeedbackUseCase] objects.
 *
 * This module provides [MatchErrorUseCase] and [MatchSuccessUseCase] objects which
 * are used by the [MatchFeedbackUseCase].
 */
class MatchModule {

    /**
     * The error and success use cases each take a NameStore. Pass both the same instance so they
     * act on one store.
     */
    fun provideMatchErrorUseCase(
        leitnerSystem: NameStore,
    ): MatchErrorUseCase {
        return MatchErrorUseCase(leitnerSystem)
    }

    fun provideMatchSuccessUseCase(
        leitnerSystem: NameStore,
    ): MatchSuccessUseCase {
        return MatchSuccessUseCase(leitnerSystem)
    }

    fun provideMatchAnswerUseCase(
        matchSuccessUseCase: MatchSuccessUseCase,
        matchErrorUseCase: MatchErrorUseCase,
    ): MatchFeedbackUseCase {
        // Success is the first argument and error the second, matching the constructor order.
        return MatchFeedbackUseCase(matchSuccessUseCase, matchErrorUseCase)
    }
}
