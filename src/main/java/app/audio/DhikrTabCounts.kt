/*
 * Bundles counts for all and favorite items, per-type counts, an optional recent entry and an
 * optional intro state into one value.
 */
package app.audio

import app.dhikr.DhikrTypeCount
import app.dhikr.RecentDhikrWithData

internal data class DhikrTabCounts(
    val allCount: Int,
    val favoritesCount: Int,
    val dhikrTypesWithCount: List<DhikrTypeCount>,
    val recentDhikr: RecentDhikrWithData?,
    val introItemState: NavigationReason?
) {
    override fun toString(): String =
        "TCR(allCount=$allCount, favoritesCount=$favoritesCount, dhikrTypesWithCount=$dhikrTypesWithCount, recentDhikr=$recentDhikr, introItemState=$introItemState)"
}
