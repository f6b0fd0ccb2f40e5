package app.results

import androidx.compose.foundation.layout.k_2
import app.R
import app.names.formatOneDecimal
import app.names.roundToOneDecimal
import d1.h1_2
import d1.s1_2
import d2.b0_2
import e0.g_2
import go.o_2
import j0.b1_2
import app.unit.i_2
import kotlin.jvm.internal.t_2
import l0.h2_2
import l0.j_2
import l0.l_2
import l0.t2_2
import l0.y3_2
import tn.f0_2
import un.r_2
import compose.modifier.h_2

/**
 * Each parameter owns three flag bits: startColor 0xe, endColor 0x70, modifier 0x380 and text
 * 0x1c00.
 */
fun baseProgress(startColor: Long, endColor: Long, modifier: h_2, text: o_2, composer: l_2, changed: Int) {
    var changed2: Int = changed
    val composer2: l_2 = composer.o(-177589640)
    // An empty slot is filled by comparing with the stored value: 4 means changed and 2 means
    // unchanged, shifted into that parameter's slot.
    if (changed and 0xe == 0) {
        changed2 = (if (composer2.i(startColor)) 4 else 2) or changed
    }
    if (changed and 0x70 == 0) {
        changed2 = changed2 or if (composer2.i(endColor)) 32 else 16
    }
    if (changed and 0x380 == 0) {
        changed2 = changed2 or if (composer2.P(modifier)) 256 else 128
    }
    if (changed and 0x1c00 == 0) {
        changed2 = changed2 or if (composer2.k(text)) 2048 else 1024
    }
    // Skips only when every slot reads unchanged (2 + 16 + 128 + 1024 = 1170) and bit 0 is clear.
    if (changed2 and 0x16db == 1170 && composer2.r()) {
        composer2.y()
    } else {
        if (l0.o_2.G()) {
            l0.o_2.S(
                -177589640,
                changed2,
                -1,
                "com.example.app.ui.components.results.BaseProgressDiff (ProgressDifference.kt:84)"
            )
        }
        // Rounded clip with a two-colour gradient background
        val background = androidx.compose.foundation.c_2.b(
            a1.e_2.a(modifier, g_2.c(i_2.m(10.0f))),
            h1_2.a_2.c(h1_2.b, r_2.q(*arrayOf(s1_2.h(startColor), s1_2.h(endColor))), 0.0f, 0.0f, 0, 14, null),
            null,
            0.0f,
            6,
            null
        )
        val vertical = 5.0f
        val top = i_2.m(vertical)
        val bottom = i_2.m(vertical)
        val horizontal = 8.0f
        val padded = k_2.k(background, i_2.m(horizontal), top, i_2.m(horizontal), bottom)
        // The groups opened here, at 178 and at 202, and the node started at 187, are closed in
        // reverse by M, N, M, M at 205-208. Adding or dropping one unbalances composition.
        composer2.e(733328855)
        val measurePolicy = androidx.compose.foundation.layout.d_2.g(x0.b_2.a.j(), false, composer2, 0)
        composer2.e(-1323940314)
        val keyHash = j_2.a(composer2, 0)
        val localMap = composer2.C()
        val factory = s1.g_2.q
        val constructor = factory.a()
        val content = q1.r_2.b(padded)
        if (composer2.t() !is l0.f_2) {
            j_2.b()
        }
        composer2.q()
        // A new node is created from constructor only while inserting; otherwise the existing node
        // is reused.
        if (composer2.l()) {
            composer2.x(constructor)
        } else {
            composer2.E()
        }
        val updater = y3_2.a(composer2)
        y3_2.c(updater, measurePolicy, factory.c())
        y3_2.c(updater, localMap, factory.e())
        val setKeyHash = factory.b()
        // The key hash is written only for a new node or when the stored hash differs.
        if (updater.l() || updater.f() != keyHash) {
            updater.H(keyHash)
            updater.z(keyHash, setKeyHash)
        }
        content.invoke(t2_2.a(t2_2.b(composer2)), composer2, 0)
        composer2.e(2058660585)
        val boxScope = androidx.compose.foundation.layout.f_2.a
        // Moves text's slot (bits 0x1c00) down to the lambda's first slot, so 2048 shr 9 gives 4.
        text.invoke(composer2, changed2 shr 9 and 0xe)
        composer2.M()
        composer2.N()
        composer2.M()
        composer2.M()
        if (l0.o_2.G()) {
            l0.o_2.R()
        }
    }
    val endRestartGroup = composer2.w()
    if (endRestartGroup != null) {
        // Recompose with the same arguments when invalidated
        endRestartGroup.a(object : t_2(2), o_2 {
            override fun invoke(p1: Any?, p2: Any?): Any? {
                // A restart reuses the captured arguments and the original flags with bit 0 set,
                // passed through h2_2.a.
                baseProgress(startColor, endColor, modifier, text, p1 as l_2, h2_2.a(changed or 1))
                return f0_2.a
            }
        })
    }
}

/**
 * Bit 1 of defaults means value was omitted and bit 2 means modifier was omitted; value owns flags
 * 0xe and modifier owns 0x70.
 */
fun negativeProgress(value: Float, modifier: h_2?, composer: l_2, changed: Int, defaults: Int) {
    var modifier: h_2? = modifier
    val composer2: l_2 = composer.o(-25329883)
    var changed2: Int
    // An omitted argument is marked 6 in its slot, so it still reads as unchanged for the skip
    // check.
    if (defaults and 1 != 0) {
        changed2 = changed or 6
    } else if (changed and 0xe == 0) {
        changed2 = (if (composer2.g(value)) 4 else 2) or changed
    } else {
        changed2 = changed
    }
    val modifierDefault = defaults and 2
    if (modifierDefault != 0) {
        changed2 = changed2 or 0x30
    } else if (changed and 0x70 == 0) {
        changed2 = changed2 or if (composer2.P(modifier)) 32 else 16
    }
    // 0x5b == 18 means both slots read unchanged (2 + 16) and bit 0 is clear.
    if (changed2 and 0x5b == 18 && composer2.r()) {
        composer2.y()
    } else {
        // The default modifier is resolved only when the body runs.
        if (modifierDefault != 0) {
            modifier = h_2.a_5
        }
        if (l0.o_2.G()) {
            l0.o_2.S(
                -25329883,
                changed2,
                -1,
                "com.example.app.ui.components.results.NegativeProgress (ProgressDifference.kt:63)"
            )
        }
        // Throws NullPointerException if a caller passes null without setting defaults bit 2. The
        // flags shl 3 move the modifier slot into baseProgress's modifier slot (16 becomes 128),
        // and 0xc00 marks the text lambda slot as 6.
        baseProgress(
            v1.b_2.a(R.color.negativeStart, composer2, 0),
            v1.b_2.a(R.color.negativeEnd, composer2, 0),
            modifier!!,
            t0.c_2.b(composer2, 988644082, true, object : t_2(2), o_2 {
                override fun invoke(p1: Any?, p2: Any?): Any? {
                    val innerComposer = p1 as l_2
                    val innerChanged = (p2 as Number).toInt()
                    if (innerChanged and 0xb == 2 && innerComposer.r()) {
                        innerComposer.y()
                    } else {
                        if (l0.o_2.G()) {
                            l0.o_2.S(
                                988644082,
                                innerChanged,
                                -1,
                                "com.example.app.ui.components.results.NegativeProgress.<anonymous> (ProgressDifference.kt:69)"
                            )
                        }
                        // The minus sign is added by hand to the absolute value, so -3.2 never
                        // gets a second minus.
                        b1_2.b(
                            "-" + Math.abs(value).formatOneDecimal() + "%", null, s1_2.b.g(), k2.w_2.g(18),
                            null, b0_2.w.a(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, innerComposer,
                            200064, 0, 131026
                        )
                        if (l0.o_2.G()) {
                            l0.o_2.R()
                        }
                    }
                    return f0_2.a
                }
            }),
            composer2,
            changed2 shl 3 and 0x380 or 0xc00
        )
        if (l0.o_2.G()) {
            l0.o_2.R()
        }
    }
    val endRestartGroup = composer2.w()
    if (endRestartGroup != null) {
        // If the skip path ran, this may still be null. The defaults mask is passed again, so the
        // restart resolves it.
        val restartModifier = modifier
        endRestartGroup.a(object : t_2(2), o_2 {
            override fun invoke(p1: Any?, p2: Any?): Any? {
                negativeProgress(value, restartModifier, p1 as l_2, h2_2.a(changed or 1), defaults)
                return f0_2.a
            }
        })
    }
}

/**
 * Flag layout and defaults are the same as in negativeProgress.
 */
fun positiveProgress(value: Float, modifier: h_2?, composer: l_2, changed: Int, defaults: Int) {
    var modifier: h_2? = modifier
    val composer2: l_2 = composer.o(1206147817)
    var changed2: Int
    if (defaults and 1 != 0) {
        changed2 = changed or 6
    } else if (changed and 0xe == 0) {
        changed2 = (if (composer2.g(value)) 4 else 2) or changed
    } else {
        changed2 = changed
    }
    val modifierDefault = defaults and 2
    if (modifierDefault != 0) {
        changed2 = changed2 or 0x30
    } else if (changed and 0x70 == 0) {
        changed2 = changed2 or if (composer2.P(modifier)) 32 else 16
    }
    if (changed2 and 0x5b == 18 && composer2.r()) {
        composer2.y()
    } else {
        if (modifierDefault != 0) {
            modifier = h_2.a_5
        }
        if (l0.o_2.G()) {
            l0.o_2.S(
                1206147817,
                changed2,
                -1,
                "com.example.app.ui.components.results.PositiveProgress (ProgressDifference.kt:44)"
            )
        }
        baseProgress(
            v1.b_2.a(R.color.positiveStart, composer2, 0),
            v1.b_2.a(R.color.positiveEnd, composer2, 0),
            modifier!!,
            t0.c_2.b(composer2, -2074845514, true, object : t_2(2), o_2 {
                override fun invoke(p1: Any?, p2: Any?): Any? {
                    val innerComposer = p1 as l_2
                    val innerChanged = (p2 as Number).toInt()
                    if (innerChanged and 0xb == 2 && innerComposer.r()) {
                        innerComposer.y()
                    } else {
                        if (l0.o_2.G()) {
                            l0.o_2.S(
                                -2074845514,
                                innerChanged,
                                -1,
                                "com.example.app.ui.components.results.PositiveProgress.<anonymous> (ProgressDifference.kt:50)"
                            )
                        }
                        // The plus sign is added by hand to the absolute value.
                        b1_2.b(
                            "+" + Math.abs(value).formatOneDecimal() + "%", null, s1_2.b.g(), k2.w_2.g(18),
                            null, b0_2.w.a(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, innerComposer,
                            200064, 0, 131026
                        )
                        if (l0.o_2.G()) {
                            l0.o_2.R()
                        }
                    }
                    return f0_2.a
                }
            }),
            composer2,
            changed2 shl 3 and 0x380 or 0xc00
        )
        if (l0.o_2.G()) {
            l0.o_2.R()
        }
    }
    val endRestartGroup = composer2.w()
    if (endRestartGroup != null) {
        val restartModifier = modifier
        endRestartGroup.a(object : t_2(2), o_2 {
            override fun invoke(p1: Any?, p2: Any?): Any? {
                positiveProgress(value, restartModifier, p1 as l_2, h2_2.a(changed or 1), defaults)
                return f0_2.a
            }
        })
    }
}

fun progressLabel(value: Float, modifier: h_2?, composer: l_2, changed: Int, defaults: Int) {
    var modifier: h_2? = modifier
    val composer2: l_2 = composer.o(-590603186)
    var changed2: Int
    if (defaults and 1 != 0) {
        changed2 = changed or 6
    } else if (changed and 0xe == 0) {
        changed2 = (if (composer2.g(value)) 4 else 2) or changed
    } else {
        changed2 = changed
    }
    val modifierDefault = defaults and 2
    if (modifierDefault != 0) {
        changed2 = changed2 or 0x30
    } else if (changed and 0x70 == 0) {
        changed2 = changed2 or if (composer2.P(modifier)) 32 else 16
    }
    if (changed2 and 0x5b == 18 && composer2.r()) {
        composer2.y()
    } else {
        if (modifierDefault != 0) {
            modifier = h_2.a_5
        }
        if (l0.o_2.G()) {
            l0.o_2.S(
                -590603186,
                changed2,
                -1,
                "com.example.app.ui.components.results.ProgressLabel (ProgressDifference.kt:27)"
            )
        }
        // The branch is chosen on the rounded value, while the raw value is still passed on for
        // display.
        val roundToOneDecimal: Float = value.roundToOneDecimal()
        if (roundToOneDecimal > 0.0f) {
            // Each branch has its own group key, so switching sign replaces the content instead of
            // reusing it.
            composer2.e(-2139529908)
            // Passes both the value slot and the modifier slot through unchanged.
            positiveProgress(value, modifier, composer2, changed2 and 0xe or (changed2 and 0x70), 0)
            composer2.M()
        } else if (roundToOneDecimal < 0.0f) {
            composer2.e(-2139529833)
            negativeProgress(value, modifier, composer2, changed2 and 0xe or (changed2 and 0x70), 0)
            composer2.M()
        } else {
            // A zero difference keeps its space but stays invisible
            composer2.e(-2139529712)
            // Only the value slot is forwarded, because the alpha wrapper is a new modifier that
            // must be compared at runtime.
            positiveProgress(value, a1.a_2.a(modifier, 0.0f), composer2, changed2 and 0xe, 0)
            composer2.M()
        }
        if (l0.o_2.G()) {
            l0.o_2.R()
        }
    }
    val endRestartGroup = composer2.w()
    if (endRestartGroup != null) {
        val restartModifier = modifier
        endRestartGroup.a(object : t_2(2), o_2 {
            override fun invoke(p1: Any?, p2: Any?): Any? {
                progressLabel(value, restartModifier, p1 as l_2, h2_2.a(changed or 1), defaults)
                return f0_2.a
            }
        })
    }
}
