package app.results

import a0.i0_2
import androidx.compose.foundation.layout.k_2
import androidx.compose.foundation.layout.n_2
import app.R
import d1.s1_2
import d2.b0_2
import e0.g_2
import go.p_2
import j0.b1_2
import j0.m_2
import app.unit.i_2
import kotlin.jvm.internal.t_2
import l0.h2_2
import l0.l_2
import l0.o_2
import l0.t2_2
import l0.y3_2
import tn.f0_2
import compose.modifier.h_2

/**
 * result owns flags 0xe, label 0x70 and modifier 0x380. Defaults bits 1, 2 and 4 mark result,
 * label and modifier as omitted.
 */
fun resultCard(result: String, label: String, modifier: h_2?, composer: l_2, changed: Int, defaults: Int) {
    var changed2: Int = changed
    val composer3: l_2 = composer.o(1398581725)
    if (defaults and 1 != 0) {
        changed2 = changed or 6
    } else if (changed and 0xe == 0) {
        changed2 = (if (composer3.P(result)) 4 else 2) or changed
    }
    if (defaults and 2 != 0) {
        changed2 = changed2 or 0x30
    } else if (changed and 0x70 == 0) {
        changed2 = changed2 or if (composer3.P(label)) 32 else 16
    }
    val modifierDefault = defaults and 4
    if (modifierDefault != 0) {
        changed2 = changed2 or 0x180
    } else if (changed and 0x380 == 0) {
        changed2 = changed2 or if (composer3.P(modifier)) 256 else 128
    }
    val dirty = changed2
    val cardModifier: h_2?
    if (dirty and 0x2db == 146 && composer3.r()) {
        composer3.y()
        // When skipped, a defaulted modifier stays null here; the restart passes defaults again
        // and resolves it.
        cardModifier = modifier
    } else {
        val modifier2: h_2? = if (modifierDefault != 0) h_2.a_5 else modifier
        if (o_2.G()) {
            o_2.S(1398581725, dirty, -1, "com.example.app.ui.components.results.ResultCard (ResultCard.kt:31)")
        }
        val shape = g_2.c(i_2.m(12.0f))
        // The card colour comes from R.color.card, and m_2.b shl 12 is passed as that call's
        // flags.
        val colors = m_2.a.b(v1.b_2.a(R.color.card, composer3, 0), 0L, 0L, 0L, composer3, m_2.b shl 12, 14)
        cardModifier = modifier2
        // The same modifier2 given to the card is also the base of the padded column at 525. The
        // flags dirty shr 6 move the modifier slot to the first slot, so 256 becomes 4.
        j0.o_2.a(modifier2, shape, colors, null, null, t0.c_2.b(composer3, -1037080405, true, object : t_2(3), p_2 {
            override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
                val innerComposer = p2 as l_2
                val innerChanged = (p3 as Number).toInt()
                // The column scope in p1 is never read; only the composer and flags are used.
                if (innerChanged and 0x51 == 16 && innerComposer.r()) {
                    innerComposer.y()
                } else {
                    if (o_2.G()) {
                        o_2.S(
                            -1037080405,
                            innerChanged,
                            -1,
                            "com.example.app.ui.components.results.ResultCard.<anonymous> (ResultCard.kt:39)"
                        )
                    }
                    val centerHorizontally = x0.b_2.a.d()
                    val vertical = 14.0f
                    val top = i_2.m(vertical)
                    val bottom = i_2.m(vertical)
                    val horizontal = 20.0f
                    val start = i_2.m(horizontal)
                    val end = i_2.m(horizontal)
                    val modifier3 = k_2.k(modifier2, start, top, end, bottom)
                    // Column with the result above its label
                    innerComposer.e(-483455358)
                    val measurePolicy = a0.i_2.a(a0.b_2.a.d(), centerHorizontally, innerComposer, 48)
                    innerComposer.e(-1323940314)
                    val keyHash = l0.j_2.a(innerComposer, 0)
                    val compositionLocalMap = innerComposer.C()
                    val factory = s1.g_2.q
                    val constructor = factory.a()
                    val content = q1.r_2.b(modifier3)
                    if (innerComposer.t() !is l0.f_2) {
                        l0.j_2.b()
                    }
                    innerComposer.q()
                    if (innerComposer.l()) {
                        innerComposer.x(constructor)
                    } else {
                        innerComposer.E()
                    }
                    val updater = y3_2.a(innerComposer)
                    y3_2.c(updater, measurePolicy, factory.c())
                    y3_2.c(updater, compositionLocalMap, factory.e())
                    val setKeyHash = factory.b()
                    if (updater.l() || updater.f() != keyHash) {
                        updater.H(keyHash)
                        updater.z(keyHash, setKeyHash)
                    }
                    content.invoke(t2_2.a(t2_2.b(innerComposer)), innerComposer, 0)
                    innerComposer.e(2058660585)
                    val columnScopeInstance = a0.k_2.a
                    val resultSize = k2.w_2.g(26)
                    val resultColor = s1_2.b.g()
                    val fontWeights = b0_2.w
                    val resultWeight = fontWeights.b()
                    val textAlign = j2.i_2.b.a()
                    val emptyModifier = h_2.a_5
                    // The result is fixed at 90 wide and centred. dirty and 0xe passes result's
                    // slot as text's first slot.
                    b1_2.b(
                        result, n_2.i(emptyModifier, i_2.m(90.0f)), resultColor, resultSize, null, resultWeight, null, 0L,
                        null, j2.i_2.h(textAlign), 0L, 0, false, 0, 0, null, null, innerComposer,
                        dirty and 0xe or 0x30db0, 0, 130512
                    )
                    // A 5-high gap separates the result from its label.
                    i0_2.a(n_2.h(emptyModifier, i_2.m(5.0f)), innerComposer, 6)
                    val labelSize = k2.w_2.g(16)
                    // dirty shr 3 moves the label slot into text's first slot, so 32 becomes 4.
                    b1_2.b(
                        label, null, v1.b_2.a(R.color.label, innerComposer, 0), labelSize, null, fontWeights.e(), null,
                        0L, null, null, 0L, 0, false, 0, 0, null, null, innerComposer, dirty shr 3 and 0xe or 0x30c00,
                        0, 131026
                    )
                    innerComposer.M()
                    innerComposer.N()
                    innerComposer.M()
                    innerComposer.M()
                    if (o_2.G()) {
                        o_2.R()
                    }
                }
                return f0_2.a
            }
        }), composer3, dirty shr 6 and 0xe or 0x30000, 24)
        if (o_2.G()) {
            o_2.R()
        }
    }
    val endRestartGroup = composer3.w()
    if (endRestartGroup != null) {
        // Captures the skip-path modifier or the resolved one, whichever ran.
        val restartModifier = cardModifier
        endRestartGroup.a(object : t_2(2), go.o_2 {
            override fun invoke(p1: Any?, p2: Any?): Any? {
                resultCard(result, label, restartModifier, p1 as l_2, h2_2.a(changed or 1), defaults)
                return f0_2.a
            }
        })
    }
}
