/*
 * Resolves the Quran reading font chosen in preferences against a fixed list of six fonts. When
 * the stored id matches none of them, it falls back to the font with id 2.
 */
package com.beltero.android.sajde.models.quran

import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Preferences

class FontProvider(private val preferences: Preferences) {
  val fontList: List<Font> = listOf(
    Font(
      2,
      "KFGQPC Hafs",
      R.font.uthmanic_hafs_ver12,
      5
    ),
    Font(1, "Scheherazade", R.font.scheherazade_new_regular, 0),
    Font(3, "Me Quran", R.font.me_quran, 0),
    Font(4, "Noorehira", R.font.noorehira, 4),
    Font(5, "PDMS Saleem", R.font.pdms_saleem, 6),
    Font(6, "Sheikh Hamdullah", R.font.shaikh_hamdullah, 1),
  )
  /**
   * Recomputed on every read, so a changed preference takes effect without a new provider.
   */
  val currentFont: Font
    get() = getFontById(preferences.getQuranReadingFontId())

  fun getFontById(id: Int): Font {
    // For example, a stored id of 9 returns KFGQPC Hafs; first throws if id 2 is ever removed from
    // fontList.
    return fontList.firstOrNull { it.id == id } ?: fontList.first { it.id == 2 }
  }
}
