/*
 * Plays the streak fire: invoke casts its three untyped arguments and calls content, which loads
 * R.raw.streakFire through the v6 helpers, reads the result with getValue_2 and passes it to
 * v6.e_2.b with a modifier built by applying n_2 twice to h_2.a_5.
 */
package app.results

import androidx.compose.foundation.layout.n_2
import app.R
import go.p_2
import kotlin.jvm.internal.t_2
import l0.l_2
import l0.o_2
import tn.f0_2
import compose.modifier.h_2

internal object StreakFireVisibleLambda : t_2(3), p_2 {
    fun content(scope: u.f_2, composer: l_2, changed: Int) {
        // The key passed to o_2.S matches the one this object is registered under as lambda1 in
        // StreakFireSingletons; o_2.S and o_2.R both run only when o_2.G() is true.
        if (o_2.G()) {
            o_2.S(
                -1863816760,
                changed,
                -1,
                "com.example.app.ui.components.results.ComposableSingletons\$StreakFireKt.lambda-1.<anonymous> (StreakFire.kt:88)"
            )
        }
        // Fire animation from a raw resource, repeated without end
        v6.e_2.b(
            v6.o_2.r(v6.m_2.a_2.a(v6.m_2.a_2.b(R.raw.streakFire)), null, null, null, null, null, composer, 0, 62).getValue_2(),
            n_2.c(n_2.g(h_2.a_5, 0.0f, 1, null), 0.0f, 1, null),
            true,
            false,
            null,
            0.0f,
            Int.MAX_VALUE,
            false,
            false,
            false,
            null,
            false,
            false,
            null,
            null,
            null,
            false,
            false,
            null,
            false,
            null,
            composer,
            1573304,
            0,
            0,
            2097080
        )
        if (o_2.G()) {
            o_2.R()
        }
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        content(p1 as u.f_2, p2 as l_2, (p3 as Number).toInt())
        return f0_2.a
    }
}
