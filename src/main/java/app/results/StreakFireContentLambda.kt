/*
 * Passes a count on as text: g casts its four untyped arguments and calls content, which turns
 * targetCount into a string and hands it to b1_2.b with the composer, a size from w_2.g(64) and a
 * weight from b0_2.w.i().
 */
package app.results

import d1.s1_2
import d2.b0_2
import go.q_2
import j0.b1_2
import app.unit.w_2
import kotlin.jvm.internal.t_2
import l0.l_2
import l0.o_2
import tn.f0_2

internal object StreakFireContentLambda : t_2(4), q_2 {
    fun content(scope: u.b_2, targetCount: Int, composer: l_2, changed: Int) {
        if (o_2.G()) {
            o_2.S(
                -195784217,
                changed,
                -1,
                "com.example.app.ui.components.results.ComposableSingletons\$StreakFireKt.lambda-2.<anonymous> (StreakFire.kt:134)"
            )
        }
        val text = targetCount.toString()
        val fontSize = w_2.g(64)
        val fontWeight = b0_2.w.i()
        b1_2.b(
            text, null, s1_2.b.g(), fontSize, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer, 200064, 0, 131026
        )
        if (o_2.G()) {
            o_2.R()
        }
    }

    /**
     * A mismatched argument type throws ClassCastException; the Int arguments go through Number.
     */
    override fun g(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        content(p1 as u.b_2, (p2 as Number).toInt(), p3 as l_2, (p4 as Number).toInt())
        return f0_2.a
    }
}
