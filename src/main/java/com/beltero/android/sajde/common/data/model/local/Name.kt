/*
 * An immutable record of one name: its id, Arabic form, translations text and favorite flag.
 */
package com.beltero.android.sajde.common.data.model.local

import androidx.annotation.Keep

@Keep
data class Name(
    val id: Int,
    val arabic: String,
    val translations: String,
    val isFavorite: Boolean
) {
    companion object {
        /**
         * A fixed total of 99 names.
         */
        const val COUNT = 99
    }
}
