package card

import a0.i0_2
import androidx.compose.foundation.layout.k_2
import androidx.compose.foundation.layout.n_2
import d2.m_2
import d2.q_2
import go.o_2
import j0.b1_2
import app.unit.i_2
import kotlin.jvm.internal.t_2
import l0.h2_2
import l0.j_2
import l0.l_2
import l0.r2_2
import l0.t2_2
import l0.y3_2
import app.game.CardItem
import q1.r_2
import res.R
import tn.f0_2
import app.vibration.VibratorHelper
import w.u_2
import compose.modifier.h_2

    /**
     * Bit 4 of defaults drops onClick to null, and bit 0x10 swaps the modifier for h_2.a_5. Only
     * the Name and Translation types draw anything.
     */
    fun GridCard(index: Int, cardItem: CardItem, onClick: o_2?, vibratorHelper: VibratorHelper?, modifier: h_2?, composer: l_2, changed: Int, defaults: Int) {
        val restartComposer = composer.o(-272241055)
        val clickHandler: o_2? = if ((defaults and 4) != 0) null else onClick
        val currentModifier: h_2? = if ((defaults and 0x10) != 0) h_2.a_5 else modifier

        if (l0.o_2.G()) {
            l0.o_2.S(-272241055, changed, -1, "com.example.cards.ui.components.card.GridCard (NameCard.kt:41)")
        }

        when (cardItem.type) {
            CardItem.CardType.Name -> {
                restartComposer.e(-904151592)
                // Forwards the caller's bit groups for index (0xe), onClick (0x380) and modifier
                // (0xe000) unchanged, and ORs in the fixed 0x1040 for the other positions.
                NameCard(index, cardItem, clickHandler, vibratorHelper, currentModifier, restartComposer,
                        (changed and 0xe) or 0x1040 or (changed and 0x380) or (changed and 0xe000), 0)
                restartComposer.M()
            }
            CardItem.CardType.Translation -> {
                restartComposer.e(-904151471)
                // vibratorHelper is not forwarded here; TranslationCard always receives null. Its
                // fixed bits are 0xc40 rather than 0x1040.
                TranslationCard(index, cardItem, clickHandler, null, currentModifier, restartComposer,
                        (changed and 0xe) or 0xc40 or (changed and 0x380) or (changed and 0xe000), 0)
                restartComposer.M()
            }
            else -> {
                // Any other card type still opens and closes its own group, so the group calls
                // stay balanced even though nothing is drawn.
                restartComposer.e(-904151400)
                restartComposer.M()
            }
        }

        if (l0.o_2.G()) {
            l0.o_2.R()
        }

        // The re-run captures the click handler and modifier as already resolved. With the same
        // defaults passed back, both are resolved again in the same way.
        val scopeUpdate: r2_2? = restartComposer.w()
        scopeUpdate?.let { recomposer ->
            val lastClickHandler = clickHandler
            val lastModifier = currentModifier
            recomposer.a(object : t_2(2), o_2 {
                fun renderGrid(nextComposer: l_2, force: Int) {
                    GridCard(index, cardItem, lastClickHandler, vibratorHelper, lastModifier, nextComposer, h2_2.a(changed or 1), defaults)
                }

                override fun invoke(o1: Any?, o2: Any?): Any {
                    renderGrid(o1 as l_2, (o2 as Number).toInt())
                    return f0_2.a
                }
            })
        }
    }

    fun NameCard(index: Int, cardItem: CardItem, onClick: o_2?, vibratorHelper: VibratorHelper?, modifier: h_2?, composer: l_2, changed: Int, defaults: Int) {
        val restartComposer = composer.o(795289660)
        val clickHandler: o_2? = if ((defaults and 4) != 0) null else onClick
        val currentModifier: h_2? = if ((defaults and 0x10) != 0) h_2.a_5 else modifier

        if (l0.o_2.G()) {
            l0.o_2.S(795289660, changed, -1, "com.example.cards.ui.components.card.NameCard (NameCard.kt:58)")
        }

        // NameCard draws nothing of its own; CardBox renders it with the lambda from
        // CardBoxSelectionEffect.getNameCardLambda(). The fixed bits here are 0x31040.
        CardBox(index, cardItem, clickHandler, vibratorHelper, currentModifier, CardBoxSelectionEffect.getNameCardLambda(), restartComposer,
                (changed and 0xe) or 0x31040 or (changed and 0x380) or (0xe000 and changed), 0)

        if (l0.o_2.G()) {
            l0.o_2.R()
        }

        val scopeUpdate: r2_2? = restartComposer.w()
        scopeUpdate?.let { recomposer ->
            val lastClickHandler = clickHandler
            val lastModifier = currentModifier
            recomposer.a(object : t_2(2), o_2 {
                fun renderName(nextComposer: l_2, force: Int) {
                    NameCard(index, cardItem, lastClickHandler, vibratorHelper, lastModifier, nextComposer, h2_2.a(changed or 1), defaults)
                }

                override fun invoke(o1: Any?, o2: Any?): Any {
                    renderName(o1 as l_2, (o2 as Number).toInt())
                    return f0_2.a
                }
            })
        }
    }

    // Centered column with the card image and, when present, its text below
    private fun NameContent(cardItem: CardItem, composer: l_2, changed: Int) {
        // No defaults and no skip check here, so the body runs on every call. Re-runs come back in
        // through showNameContent.
        val restartComposer = composer.o(874345926)
        if (l0.o_2.G()) {
            l0.o_2.S(874345926, changed, -1, "com.example.cards.ui.components.card.NameContent (NameCard.kt:74)")
        }

        val alignment = x0.b_2.a
        val center = alignment.c()
        val modifierCompanion = h_2.a_5
        val boxModifier = n_2.e(modifierCompanion, 0.0f, 1, null)

        restartComposer.e(733328855)
        val boxPolicy = androidx.compose.foundation.layout.d_2.g(center, false, restartComposer, 6)
        restartComposer.e(-1323940314)
        val boxKeyHash = j_2.a(restartComposer, 0)
        val boxLocalMap = restartComposer.C()
        val nodeCompanion = s1.g_2.q
        val boxFactory = nodeCompanion.a()
        val boxContent = r_2.b(boxModifier)

        if (restartComposer.t() !is l0.f_2) {
            j_2.b()
        }
        restartComposer.q()
        if (restartComposer.l()) {
            restartComposer.x(boxFactory)
        } else {
            restartComposer.E()
        }

        val boxUpdater = y3_2.a(restartComposer)
        y3_2.c(boxUpdater, boxPolicy, nodeCompanion.c())
        y3_2.c(boxUpdater, boxLocalMap, nodeCompanion.e())
        val boxSetKeyHash = nodeCompanion.b()

        if (boxUpdater.l() || boxUpdater.f() != boxKeyHash) {
            boxUpdater.H(boxKeyHash)
            boxUpdater.z(boxKeyHash, boxSetKeyHash)
        }
        boxContent.invoke(t2_2.a(t2_2.b(restartComposer)), restartComposer, 0)
        restartComposer.e(2058660585)

        val boxScope = androidx.compose.foundation.layout.f_2.a
        val horizontalAlignment = alignment.d()
        val verticalArrangement = a0.b_2.a.b()
        // The column fills the box and is padded by 15 on each side.
        val columnModifier = k_2.h(n_2.e(modifierCompanion, 0.0f, 1, null), i_2.m(15))
        restartComposer.e(-483455358)
        val columnPolicy = a0.i_2.a(verticalArrangement, horizontalAlignment, restartComposer, 54)
        restartComposer.e(-1323940314)
        val columnKeyHash = j_2.a(restartComposer, 0)
        val columnLocalMap = restartComposer.C()
        val columnFactory = nodeCompanion.a()
        val columnContent = r_2.b(columnModifier)

        if (restartComposer.t() !is l0.f_2) {
            j_2.b()
        }
        restartComposer.q()
        if (restartComposer.l()) {
            restartComposer.x(columnFactory)
        } else {
            restartComposer.E()
        }

        val columnUpdater = y3_2.a(restartComposer)
        y3_2.c(columnUpdater, columnPolicy, nodeCompanion.c())
        y3_2.c(columnUpdater, columnLocalMap, nodeCompanion.e())
        val columnSetKeyHash = nodeCompanion.b()

        if (columnUpdater.l() || columnUpdater.f() != columnKeyHash) {
            columnUpdater.H(columnKeyHash)
            columnUpdater.z(columnKeyHash, columnSetKeyHash)
        }
        columnContent.invoke(t2_2.a(t2_2.b(restartComposer)), restartComposer, 0)
        restartComposer.e(2058660585)

        val columnScope = a0.k_2.a
        // The image fills the width with a fixed height of 80 and has an empty content
        // description.
        u_2.a(v1.e_2.d(cardItem.imageRes, restartComposer, 0), "", n_2.h(n_2.g(modifierCompanion, 0.0f, 1, null), i_2.m(80)), null, null, 0.0f, null, restartComposer, 440, 120)
        val str: String? = cardItem.text
        // This group is opened before the null check and closed after it, so the group sequence is
        // the same whether or not text is present.
        restartComposer.e(-611828144)
        // With null text, both the 8-high spacer and the text are left out, and only the image is
        // shown.
        if (str != null) {
            i0_2.a(n_2.h(modifierCompanion, i_2.m(8)), restartComposer, 6)
            // Font size is 16 and line height is 18, with the letter-spacing argument fixed at 0.
            val fontSize = k2.w_2.g(16)
            val lineHeight = k2.w_2.g(18)
            val textColor = v1.b_2.a(R.color.name_text, restartComposer, 0)
            val fontFamily = m_2.a(q_2.b(R.font.name_font, null, 0, 0, 14, null))
            val textAlign = j2.i_2.b.a()
            b1_2.b(str, null, textColor, fontSize, null, null, fontFamily, k2.w_2.d(0), null, j2.i_2.h(textAlign), lineHeight, 0, false, 0, 0, null, null, restartComposer, 12585984, 6, 129330)
        }
        // The first call closes the text group. The rest close the column and box in reverse order
        // of opening and must match those opening calls.
        restartComposer.M()
        restartComposer.M()
        restartComposer.N()
        restartComposer.M()
        restartComposer.M()
        restartComposer.M()
        restartComposer.N()
        restartComposer.M()
        restartComposer.M()
        if (l0.o_2.G()) {
            l0.o_2.R()
        }

        val scopeUpdate: r2_2? = restartComposer.w()
        scopeUpdate?.let { recomposer ->
            recomposer.a(object : t_2(2), o_2 {
                fun renderContent(nextComposer: l_2, force: Int) {
                    showNameContent(cardItem, nextComposer, h2_2.a(changed or 1))
                }

                override fun invoke(o1: Any?, o2: Any?): Any {
                    renderContent(o1 as l_2, (o2 as Number).toInt())
                    return f0_2.a
                }
            })
        }
    }

    /**
     * Public entry point that forwards unchanged to the private NameContent.
     */
    fun showNameContent(cardItem: CardItem, composer: l_2, changed: Int) {
        NameContent(cardItem, composer, changed)
    }
