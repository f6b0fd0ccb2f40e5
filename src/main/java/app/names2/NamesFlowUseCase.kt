/*
 * Chains the level pipeline: the amount per level selects the names, the names become cards, and
 * each card list is wrapped in a GameLevel. The card list is given timing values and shuffled
 * first.
 */
package app.names2

import app.game.GameLevel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NamesFlowUseCase(
    private val getNamesUseCase: LevelNamesUseCase,
    private val convertNamesToCardItemsUseCase: NamesCardItemsUseCase,
    private val namesAmountPerLevelUseCase: AmountPerLevelProvider,
) {
    suspend fun loadNames(): Flow<GameLevel> {
        val lead = namesAmountPerLevelUseCase()
        // The amount from the provider is passed as the level argument, so large screens load
        // level 6 and other screens load level 3.
        val flow = getNamesUseCase.loadLevelNames(lead)
        val items = convertNamesToCardItemsUseCase(flow)

        return object : Flow<GameLevel> {
            override suspend fun collect(collector: FlowCollector<GameLevel>) {
                items.collect {
                    // Delays follow the original order; the cards are shuffled afterwards
                    val cards = it.mapIndexed { index, item ->
                        item.copy(
                            animationDelay = 160L * index,
                            hapticDelay = 100L
                        )
                    }.shuffled()
                    collector.emit(GameLevel(cards))
                }
            }
        }
    }

    companion object
}
