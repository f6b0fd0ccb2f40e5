@file:JvmName("StreaksKt")

package components2

import a0.e0_2
import a0.g0_2
import a0.i0_2
import androidx.compose.foundation.layout.n_2
import d1.s1_2
import d2.m_2
import d2.q_2
import j0.b1_2
import app.unit.i_2
import l0.f_2
import l0.h2_2
import l0.j_2
import l0.l_2
import l0.o_2
import l0.t2_2
import l0.y3_2
import q1.r_2
import res.Drawables
import res.Fonts
import ui.g_2
import w.u_2
import compose.modifier.h_2

/**
 * Composable row with a 16-unit streak icon, an 8-unit gap and the streak count. Bits 0xe of
 * changed/dirty track streak and bits 0x70 track modifier. Bit 0 forces recomposition.
 */
fun StreaksWidget(streak: Int, modifier: h_2?, composer: l_2, changed: Int, defaults: Int) {
    var dirty = changed
    val group = composer.o(-1355111020)
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        // 4 marks streak as changed and 2 as unchanged since the last composition.
        dirty = (if (group.h(streak)) 4 else 2) or changed
    }
    val modifierDefault = defaults and 2
    var currentModifier = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (group.P(modifier)) 32 else 16)
    }
    // Skip when nothing changed and the composer allows skipping.
    if ((dirty and 0x5b) == 18 && group.r()) {
        group.y()
    } else {
        if (modifierDefault != 0) {
            // The default is resolved only when the body runs. On the skip path currentModifier
            // stays as passed.
            currentModifier = h_2.a_5
        }
        if (o_2.G()) {
            o_2.S(-1355111020, dirty, -1, "app.cytedor.asmagame.ui.components.StreaksWidget (Streaks.kt:23)")
        }
        val verticalAlignment = x0.b_2.a.e()
        val rowChanged = ((dirty shr 3) and 0xe) or 0x180
        group.e(693286680)
        val horizontalArrangement = a0.b_2.a.c()
        val shiftedChanged = rowChanged shr 3
        val measurePolicy = e0_2.a(horizontalArrangement, verticalAlignment, group, (shiftedChanged and 0x70) or (shiftedChanged and 0xe))
        group.e(-1323940314)
        val compositeKeyHash = j_2.a(group, 0)
        val localMap = group.C()
        val nodeCompanion = g_2.q
        val constructor = nodeCompanion.a()
        val content = r_2.b(currentModifier)
        val contentChanged = ((((rowChanged shl 3) and 0x70) shl 9) and 0x1c00) or 6
        // Creating the layout node requires the expected applier type. Otherwise this call fails
        // early.
        if (group.t() !is f_2) {
            j_2.b()
        }
        group.q()
        if (group.l()) {
            group.x(constructor)
        } else {
            group.E()
        }
        val updater = y3_2.a(group)
        y3_2.c(updater, measurePolicy, nodeCompanion.c())
        y3_2.c(updater, localMap, nodeCompanion.e())
        val setCompositeKeyHash = nodeCompanion.b()
        // The key hash is written on first insertion or when it differs, so unchanged nodes skip
        // the write.
        if (updater.l() || updater.f() != compositeKeyHash) {
            updater.H(compositeKeyHash)
            updater.z(compositeKeyHash, setCompositeKeyHash)
        }
        content.invoke(t2_2.a(t2_2.b(group)), group, (contentChanged shr 3) and 0x70)
        group.e(2058660585)
        val rowScope = g0_2.a
        val baseModifier = h_2.a_5
        val iconModifier = n_2.l(baseModifier, i_2.m(16))
        u_2.a(v1.e_2.d(Drawables.streak, group, 0), "Streak", iconModifier, null, null, 0.0f, null, group, 440, 120)
        i0_2.a(n_2.l(baseModifier, i_2.m(8)), group, 6)
        val text = streak.toString()
        val fontSize = k2.w_2.g(16)
        b1_2.b(text, null, s1_2.b.g(), fontSize, null, null, m_2.a(q_2.b(Fonts.streak, null, 0, 0, 14, null)), 0L, null, null,
            0L, 0, false, 0, 0, null, null, group, 3456, 0, 130994)
        // These end calls close the groups opened above in reverse order. Adding or removing a
        // start call needs a matching end here.
        group.M()
        group.N()
        group.M()
        group.M()
        if (o_2.G()) {
            o_2.R()
        }
    }
    // The scope is null when nothing read during this composition can invalidate it. Restarts
    // force recomposition through bit 0.
    val scope = group.w()
    if (scope != null) {
        val capturedModifier = currentModifier
        scope.a { nextComposer, _ ->
            StreaksWidget(streak, capturedModifier, nextComposer as l_2, h2_2.a(changed or 1), defaults)
        }
    }
}
