/*
 * Loads a font resource through ResourcesCompat, logging the error and returning null when the
 * resource id is not found.
 */
package com.beltero.android.sajde.common.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import timber.log.Timber

object FontLoader {
    fun loadFont(context: Context, fontId: Int): Typeface? {
        return try {
            // getFont's result is nullable by signature, so callers must handle null even when
            // nothing is thrown.
            ResourcesCompat.getFont(context, fontId)
        } catch (e: Resources.NotFoundException) {
            Timber.e(e, "Font not found")
            null
        }
    }
}
