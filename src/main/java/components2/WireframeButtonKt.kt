@file:JvmName("WireframeButtonKt")

package components2

import androidx.compose.foundation.layout.k_2
import androidx.compose.foundation.layout.n_2
import d1.s1_2
import d2.b0_2
import d2.q_2
import e0.g_2
import j0.b1_2
import java.util.Locale
import app.unit.i_2
import l0.h2_2
import l0.j_2
import l0.l_2
import l0.o_2
import l0.t2_2
import l0.y3_2
import res.Colors
import res.Dimens
import res.Fonts
import compose.modifier.h_2
import y1.f0_2
import z.f_2
import z.m_2
import z.r_2

/**
 * Rounded outlined button whose border and text colour follow enabled, pressed and hover state.
 * Bit slots are 0xe text, 0x70 onClick, 0x380 enabled and 0x1c00 modifier.
 */
fun WireframeButton(
    text: String?,
    onClick: (() -> Unit)?,
    enabled: Boolean,
    modifier: h_2?,
    composer: l_2,
    changed: Int,
    defaults: Int
) {
    var dirty = changed
    val group = composer.o(2125267948)
    val textDefault = defaults and 1
    var currentText = text
    if (textDefault != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (group.P(text)) 4 else 2) or changed
    }
    val onClickDefault = defaults and 2
    var currentOnClick = onClick
    if (onClickDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (group.k(onClick)) 32 else 16)
    }
    val enabledDefault = defaults and 4
    var currentEnabled = enabled
    if (enabledDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (group.c(enabled)) 256 else 128)
    }
    val modifierDefault = defaults and 8
    var currentModifier = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (group.P(modifier)) 2048 else 1024)
    }
    // Skip when nothing changed and the composer allows skipping.
    if ((dirty and 0x16db) == 1170 && group.r()) {
        group.y()
    } else {
        if (textDefault != 0) {
            currentText = "BISMILLAH"
        }
        if (onClickDefault != 0) {
            currentOnClick = NoOpClick
        }
        if (enabledDefault != 0) {
            currentEnabled = true
        }
        if (modifierDefault != 0) {
            currentModifier = h_2.a_5
        }
        if (o_2.G()) {
            o_2.S(2125267948, changed, -1, "app.cytedor.asmagame.ui.components.WireframeButton (WireframeButton.kt:39)")
        }
        group.e(-492369756)
        // The interaction source is created once for this slot and reused on later compositions,
        // so pressed and hover state persist.
        var remembered = group.f()
        if (remembered == l_2.a.a()) {
            remembered = z.l_2.a()
            group.H(remembered)
        }
        group.M()
        val interactionSource = remembered as m_2
        val isPressed = r_2.a(interactionSource, group, 6).getValue_2() as Boolean
        val isHovered = f_2.a(interactionSource, group, 6).getValue_2() as Boolean
        val accentColor: Long
        // Disabled wins over interaction state. Pressed or hovered picks the active colour, and
        // otherwise the idle colour is used.
        if (!currentEnabled) {
            group.e(-78860708)
            accentColor = v1.b_2.a(Colors.buttonDisabled, group, 0)
            group.M()
        } else if (!isPressed && !isHovered) {
            group.e(-78860561)
            accentColor = v1.b_2.a(Colors.buttonIdle, group, 0)
            group.M()
        } else {
            group.e(-78860629)
            accentColor = v1.b_2.a(Colors.buttonActive, group, 0)
            group.M()
        }
        // Order matters: click handling and background come before the 22-unit rounded border,
        // then horizontal padding and a 45-unit height.
        val boxModifier = n_2.h(k_2.j(w.e_2
                .e(androidx.compose.foundation.c_2.d(androidx.compose.foundation.e_2.e(currentModifier, false, null, null,
                currentOnClick, 7, null), s1_2.b.e(), null, 2, null), v1.f_2.a(Dimens.buttonBorder, group, 0), accentColor, g_2.c(i_2.m(22))),
                v1.f_2.a(Dimens.buttonPaddingHorizontal, group, 0), 0.0f, 2, null), i_2.m(45))
        val contentAlignment = x0.b_2.a.c()
        group.e(733328855)
        val measurePolicy = androidx.compose.foundation.layout.d_2.g(contentAlignment, false, group, 6)
        group.e(-1323940314)
        val compositeKeyHash = j_2.a(group, 0)
        val localMap = group.C()
        val nodeCompanion = s1.g_2.q
        val constructor = nodeCompanion.a()
        val content = q1.r_2.b(boxModifier)
        if (group.t() !is l0.f_2) {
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
        if (updater.l() || updater.f() != compositeKeyHash) {
            updater.H(compositeKeyHash)
            updater.z(compositeKeyHash, setCompositeKeyHash)
        }
        content.invoke(t2_2.a(t2_2.b(group)), group, 0)
        group.e(2058660585)
        val boxScope = androidx.compose.foundation.layout.f_2.a
        // A null text passed explicitly throws here, because only an omitted text gets the
        // default. Locale.ROOT keeps upper-casing independent of the device language.
        val upperText = currentText!!.uppercase(Locale.ROOT)
        val textModifier = androidx.compose.foundation.e_2.e(currentModifier, false, null, null, currentOnClick, 7, null)
        val fontWeight = b0_2.w.b()
        val fontSize = k2.w_2.g(15)
        val fontFamily = d2.m_2.a(q_2.b(Fonts.button, null, 0, 0, 14, null))
        val letterSpacing = k2.w_2.c(0.22)
        b1_2.b(upperText, textModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            f0_2(accentColor, fontSize, fontWeight, null, null, fontFamily, null, letterSpacing, null, null, null, 0L, null, null, null, 0, 0, 0L,
                null, null, null, 0, 0, null, 16777048, null), group, 0, 0, 65532)
        group.M()
        group.N()
        group.M()
        group.M()
        if (o_2.G()) {
            o_2.R()
        }
    }
    val scope = group.w()
    if (scope != null) {
        // Restarts receive the resolved defaults along with the original defaults mask, so
        // defaults are re-applied identically.
        val capturedText = currentText
        val capturedOnClick = currentOnClick
        val capturedEnabled = currentEnabled
        val capturedModifier = currentModifier
        scope.a { nextComposer, _ ->
            WireframeButton(capturedText, capturedOnClick, capturedEnabled, capturedModifier, nextComposer as l_2, h2_2.a(changed or 1), defaults)
        }
    }
}
