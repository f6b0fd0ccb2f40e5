package card

import go.p_2
import kotlin.jvm.internal.t_2
import l0.l_2
import l0.o_2
import app.game.CardItem
import t0.c_2

/**
 * Holds one shared instance of the card-content lambda so each use reuses it; 544799182 is the
 * same key that TranslationCardLambda passes to o_2.S.
 */
object ComposableSingletons {
    @JvmField
    var translationCardLambda: p_2 = c_2.c(544799182, false, TranslationCardLambda)

    fun getTranslationCardLambda(): p_2 {
        return this.translationCardLambda
    }

    object TranslationCardLambda : t_2(3), p_2 {
        fun renderCard(contentCardItem: CardItem, composer: l_2, changed: Int) {
            if (o_2.G()) {
                o_2.S(544799182, changed, -1, "com.example.cards.ui.components.card.ComposableSingletons\$TranslationCardKt.lambda-1.<anonymous> (TranslationCard.kt:47)")
            }
            showTextContent(contentCardItem, composer, 8)
            if (o_2.G()) {
                o_2.R()
            }
        }

        /**
         * Arguments arrive untyped, so a wrong type throws ClassCastException here; the result is
         * always Unit.
         */
        override fun invoke(o: Any?, o1: Any?, o2: Any?): Any {
            renderCard(o as CardItem, o1 as l_2, (o2 as Number).toInt())
            return Unit
        }
    }
}
