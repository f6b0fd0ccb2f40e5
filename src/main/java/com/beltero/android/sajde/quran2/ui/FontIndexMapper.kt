/*
 * Maps a font to index 0 when its resource is uthmanic_hafs_ver12, and to 1 for any other font.
 */
package com.beltero.android.sajde.quran2.ui

import com.beltero.android.sajde.models.quran.Font

private object FontIndexMapper : (Font) -> Int {

    private fun fontIndex(font: Font) =
        if (font.resId == com.beltero.android.sajde.R.font.uthmanic_hafs_ver12) 0 else 1

    override fun invoke(font: Font): Int = fontIndex(font)
}
