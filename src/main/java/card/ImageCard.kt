package card

import anim.CardAnimations
import androidx.compose.foundation.layout.k_2
import androidx.compose.foundation.layout.n_2
import androidx.compose.ui.platform.q1_2
import go.p_2
import app.unit.i_2
import kotlin.jvm.internal.t_2
import l0.h2_2
import l0.j3_2
import l0.k0_2
import l0.l_2
import l0.n1_2
import l0.o_2
import l0.r2_2
import l0.t2_2
import l0.y3_2
import l0.z_2
import res.R
import ro.t0_2
import ro.t1_2
import shapes.CardShapes
import tn.f0_2
import w.u_2
import compose.modifier.h_2

/**
 * Bits in defaults mark arguments left at their default: 1 imageRes, 2 isVisible, 4 modifier. In
 * changed and dirty each argument has its own bit group: 0xe, 0x70, 0x380.
 */
fun ImageCard(imageRes: Int, isVisible: Boolean, modifier: h_2, composer: l_2, changed: Int, defaults: Int) {
    var dirty = changed
    val restartComposer = composer.o(1642325930)
    // For imageRes, 6 marks the group as settled without a comparison. Otherwise it is 4 or 2,
    // depending on what restartComposer.h(imageRes) returns.
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (restartComposer.h(imageRes)) 4 else 2) or changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (restartComposer.c(isVisible)) 32 else 16)
    }
    val modifierDefaulted = defaults and 4
    var currentModifier: h_2
    if (modifierDefaulted != 0) {
        dirty = dirty or 0x180
        currentModifier = modifier
    } else if ((changed and 0x380) == 0) {
        currentModifier = modifier
        dirty = dirty or (if (restartComposer.P(modifier)) 256 else 128)
    } else {
        currentModifier = modifier
    }
    val finalDirty = dirty
    // 0x2db keeps the three argument groups plus bit 0. The value 146 is 0x92, or 2|16|128: every
    // group holds its "lower" value and bit 0 is clear. Only then, and only if r() also agrees, is
    // the body skipped.
    if ((finalDirty and 0x2db) == 146 && restartComposer.r()) {
        restartComposer.y()
    } else {
        // With bit 4 of defaults set, the caller's modifier is ignored and h_2.a_5 is used.
        if (modifierDefaulted != 0) {
            currentModifier = h_2.a_5
        }
        if (o_2.G()) {
            o_2.S(1642325930, finalDirty, -1, "com.example.cards.ui.components.card.ImageCard (ImageCard.kt:44)")
        }
        val cornerRadius = v1.f_2.a(R.dimen.card_corner_radius, restartComposer, 0)
        val backgroundColor = v1.b_2.a(R.color.image_card_background, restartComposer, 0)
        val enterTransition = CardAnimations.enterTransition(650, 0.65f, 0.0f, 4, null)
        val exitTransition = CardAnimations.exitTransition()
        restartComposer.e(-492369756)
        var visibleValue = restartComposer.f()
        val composerCompanion = l_2.a
        // The state is created only while the slot still holds the a() marker, then stored with H,
        // so it outlives later passes. It starts false, so the image stays hidden until the delay
        // has run.
        if (visibleValue == composerCompanion.a()) {
            visibleValue = j3_2.j(false, null, 2, null)
            restartComposer.H(visibleValue)
        }
        restartComposer.M()
        val visibleState = visibleValue as n1_2
        val hapticFeedback = restartComposer.u(q1_2.e()) as j1.a_2
        restartComposer.e(773894976)
        restartComposer.e(-492369756)
        var scopeValue = restartComposer.f()
        if (scopeValue == composerCompanion.a()) {
            val compositionScope = k0_2.g(yn.h_2.v, restartComposer)
            scopeValue = z_2(compositionScope)
            restartComposer.H(scopeValue)
        }
        restartComposer.M()
        val coroutineScope = (scopeValue as z_2).a()
        restartComposer.M()
        restartComposer.e(-492369756)
        var delayJobValue = restartComposer.f()
        // Starts as null, so getDelayJob returns null until the first job is stored.
        if (delayJobValue == composerCompanion.a()) {
            delayJobValue = j3_2.j(null, null, 2, null)
            restartComposer.H(delayJobValue)
        }
        restartComposer.M()
        val delayJobState = delayJobValue as n1_2
        // Shows the image after a short delay, then triggers haptic feedback once more time has passed
        k0_2.b("imageCardDelay", {
            // Order matters. Visibility flips after 250 ms. Any earlier job is then handed to
            // t1_2.a_2.a before the new one is stored, so delayJobState holds at most one job. The
            // haptic call comes 100 ms later, about 350 ms after start.
            t0_2.a(250L)
            setImageVisible(visibleState, true)
            val previousJob = getDelayJob(delayJobState)
            if (previousJob != null) {
                t1_2.a_2.a(previousJob, null, 1, null)
            }
            setDelayJob(delayJobState, ro.g_2.b(coroutineScope, null, null, {
                t0_2.a(100L)
                hapticFeedback.a(j1.b_2.a.a())
            }, 3, null))
        }, restartComposer, 70)
        val cardModifier = a1.a_2.a(androidx.compose.foundation.layout.a_2.b(currentModifier, 1.0f, false, 2, null), 0.8f)
        restartComposer.e(733328855)
        val measurePolicy = androidx.compose.foundation.layout.d_2.g(x0.b_2.a.j(), false, restartComposer, 0)
        restartComposer.e(-1323940314)
        val compositeKeyHash = l0.j_2.a(restartComposer, 0)
        val localMap = restartComposer.C()
        val nodeCompanion = s1.g_2.q
        val factory = nodeCompanion.a()
        val skippableContent = q1.r_2.b(cardModifier)
        if (restartComposer.t() !is l0.f_2) {
            l0.j_2.b()
        }
        restartComposer.q()
        if (restartComposer.l()) {
            restartComposer.x(factory)
        } else {
            restartComposer.E()
        }
        val updater = y3_2.a(restartComposer)
        y3_2.c(updater, measurePolicy, nodeCompanion.c())
        y3_2.c(updater, localMap, nodeCompanion.e())
        val setKeyHash = nodeCompanion.b()
        // The key hash is written only when the updater reports l() or the stored hash differs, so
        // an unchanged hash is not rewritten.
        if (updater.l() || updater.f() != compositeKeyHash) {
            updater.H(compositeKeyHash)
            updater.z(compositeKeyHash, setKeyHash)
        }
        skippableContent.invoke(t2_2.a(t2_2.b(restartComposer)), restartComposer, 0)
        restartComposer.e(2058660585)
        val boxScope = androidx.compose.foundation.layout.f_2.a
        val animated = t0.c_2.b(restartComposer, -1536243192, true, object : t_2(3), p_2 {
            fun renderAnimated(animatedScope: u.f_2, contentComposer: l_2, contentChanged: Int) {
                if (o_2.G()) {
                    o_2.S(-1536243192, contentChanged, -1, "com.example.cards.ui.components.card.ImageCard.<anonymous>.<anonymous> (ImageCard.kt:75)")
                }
                val center = x0.b_2.a.c()
                val imageModifier = androidx.compose.foundation.c_2.c(n_2.e(k_2.h(h_2.a_5, i_2.m(8)), 0.0f, 1, null), backgroundColor,
                        CardShapes.cardShape(cornerRadius, 0.0f, 2, null))
                contentComposer.e(733328855)
                val innerPolicy = androidx.compose.foundation.layout.d_2.g(center, false, contentComposer, 6)
                contentComposer.e(-1323940314)
                val innerKeyHash = l0.j_2.a(contentComposer, 0)
                val innerLocalMap = contentComposer.C()
                val innerNodeCompanion = s1.g_2.q
                val innerFactory = innerNodeCompanion.a()
                val innerContent = q1.r_2.b(imageModifier)
                if (contentComposer.t() !is l0.f_2) {
                    l0.j_2.b()
                }
                contentComposer.q()
                if (contentComposer.l()) {
                    contentComposer.x(innerFactory)
                } else {
                    contentComposer.E()
                }
                val innerUpdater = y3_2.a(contentComposer)
                y3_2.c(innerUpdater, innerPolicy, innerNodeCompanion.c())
                y3_2.c(innerUpdater, innerLocalMap, innerNodeCompanion.e())
                val innerSetKeyHash = innerNodeCompanion.b()
                if (innerUpdater.l() || innerUpdater.f() != innerKeyHash) {
                    innerUpdater.H(innerKeyHash)
                    innerUpdater.z(innerKeyHash, innerSetKeyHash)
                }
                innerContent.invoke(t2_2.a(t2_2.b(contentComposer)), contentComposer, 0)
                contentComposer.e(2058660585)
                val innerBoxScope = androidx.compose.foundation.layout.f_2.a
                // finalDirty and 0xe forwards only imageRes's bit group to the image lookup. The
                // content description is empty.
                u_2.a(v1.e_2.d(imageRes, contentComposer, finalDirty and 0xe), "", null, null, null, 0.0f, null, contentComposer, 56, 124)
                contentComposer.M()
                contentComposer.N()
                contentComposer.M()
                contentComposer.M()
                if (o_2.G()) {
                    o_2.R()
                }
            }

            override fun invoke(o: Any?, o1: Any?, o2: Any?): Any {
                renderAnimated(o as u.f_2, o1 as l_2, (o2 as Number).toInt())
                return f0_2.a
            }
        })
        // Both flags must be true. A caller passing isVisible = true still waits for the 250 ms
        // delay before the image appears.
        u.e_2.e(isVisible && isImageVisible(visibleState), null, enterTransition, exitTransition, null, animated, restartComposer, 196608, 18)
        // These closing calls pair with the e(...) calls opened for this box and must stay in step
        // with them.
        restartComposer.M()
        restartComposer.N()
        restartComposer.M()
        restartComposer.M()
        if (o_2.G()) {
            o_2.R()
        }
    }
    // When w() returns null, nothing is registered. Otherwise the lambda calls ImageCard again
    // with the same arguments and defaults, and with changed or 1 passed through h2_2.a.
    val scopeUpdate: r2_2? = restartComposer.w()
    if (scopeUpdate != null) {
        val lastModifier = currentModifier
        scopeUpdate.a(object : t_2(2), go.o_2 {
            fun renderRecompose(nextComposer: l_2, force: Int) {
                ImageCard(imageRes, isVisible, lastModifier, nextComposer, h2_2.a(changed or 1), defaults)
            }

            override fun invoke(o: Any?, o1: Any?): Any {
                renderRecompose(o as l_2, (o1 as Number).toInt())
                return f0_2.a
            }
        })
    }
}

private fun isImageVisible(state: n1_2): Boolean {
    // Throws if the state ever holds something other than a Boolean.
    return state.getValue_2() as Boolean
}

private fun setImageVisible(state: n1_2, visible: Boolean) {
    state.setValue(visible)
}

private fun getDelayJob(state: n1_2): t1_2? {
    return state.getValue_2() as t1_2?
}

private fun setDelayJob(state: n1_2, job: t1_2?) {
    state.setValue(job)
}
