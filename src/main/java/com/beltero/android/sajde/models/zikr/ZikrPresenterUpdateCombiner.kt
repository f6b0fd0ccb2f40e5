/*
 * Combines the two emitted lists into a ZikrListPair. The pair takes the ZikrEntity list first,
 * the reverse of the parameter order.
 */
package com.beltero.android.sajde.models.zikr

import com.beltero.android.sajde.zikr.ZikrListPair

import io.reactivex.functions.BiFunction

internal object ZikrPresenterUpdateCombiner : BiFunction<List<JamaatZikrEntity>, List<ZikrEntity>, ZikrListPair> {

    override fun apply(
        jamaatZikrs: List<JamaatZikrEntity>,
        zikrs: List<ZikrEntity>): ZikrListPair {

        return ZikrListPair(zikrs, jamaatZikrs)
    }
}
