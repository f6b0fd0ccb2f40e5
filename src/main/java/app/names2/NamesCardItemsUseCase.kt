/*
 * Turns each emitted list of names into a list of cards, two per name. The name card carries a
 * calligraphy resource and a transcript; the translation card carries neither. Each upstream list
 * yields exactly one downstream list, so a single emission from the names flow becomes a single
 * card list.
 */
package app.names2

import app.game.CardItem
import app.json2.TranscriptLookup
import app.leitner.LeitnerName
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NamesCardItemsUseCase(
    private val getCalligraphyResourceUseCase: GetCalligraphyResourceUseCase,
    private val transcriptService: TranscriptLookup,
) : (Flow<List<LeitnerName>>) -> Flow<List<CardItem>> {

    override fun invoke(names: Flow<List<LeitnerName>>): Flow<List<CardItem>> =
        object : Flow<List<CardItem>> {
            override suspend fun collect(collector: FlowCollector<List<CardItem>>) {
                names.collect { leitnerNames ->
                    val cardItems = mutableListOf<CardItem>()
                    leitnerNames.forEach { leitnerName ->
                        val nameCard = CardItem(
                            type = CardItem.CardType.Name,
                            name = leitnerName,
                            calligraphyResId = getCalligraphyResourceUseCase(leitnerName.id),
                            transcript = transcriptService.getTranscript(leitnerName.details?.translations)
                        )
                        val translationCard = CardItem(
                            type = CardItem.CardType.Translation,
                            name = leitnerName,
                            calligraphyResId = -1,
                            transcript = null,
                        )
                        // Cards come in pairs, so names A and B give A-name, A-translation,
                        // B-name, B-translation: n names give 2n cards.
                        cardItems.addAll(listOf(nameCard, translationCard))
                    }
                    collector.emit(cardItems)
                }
            }
        }

    companion object
}
