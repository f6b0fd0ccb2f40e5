/*
 * Holds one name's Arabic text, translations and favorite flag; COUNT fixes the total at 99.
 */
package com.beltero.android.sajde.rendator.data.model.local

import androidx.annotation.Keep

@Keep
data class Name(
    val id: Int,
    val arabic: String,
    val translations: String,
    val isFavorite: Boolean,
) {
    companion object {
        const val COUNT = 99
    }
}
