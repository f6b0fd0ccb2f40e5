/*
 * Pairs an optional category id with an optional navigated dhikr.
 */
package app.audio

import app.dhikr.NavigatedDhikr

internal data class CategorySelection(
    val categoryId: Int?,
    val navigatedDhikr: NavigatedDhikr?
) {
    override fun toString(): String =
        "CS(categoryId=$categoryId, navigatedDhikr=$navigatedDhikr)"
}
