/*
 * Builds the localized label for a hizb position by splitting one count into a hizb number and a
 * quarter. The quarter may add a prefix, and the number is shown in Arabic digits for Arabic.
 */
package app.quran.model

import android.content.Context
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R

class HizbLabel {

    companion object {
        fun formatHizb(context: Context, ayaHizb: Int, currentLanguage: String): String {
            // Every four values make one hizb: ayaHizb 6 gives hizb 2, quarter 2, so the quran_nos
            // prefix comes before it.
            val hizb = ayaHizb / 4 + 1
            val quarter = ayaHizb % 4
            val str = StringBuilder()
            // Quarter 0 adds no prefix, so the label holds only the hizb.
            when (quarter) {
                1 -> {
                    str.append(context.getString(R.string.quran_rob3)).append(' ')
                }
                2 -> {
                    str.append(context.getString(R.string.quran_nos)).append(' ')
                }
                3 -> {
                    str.append(context.getString(R.string.quran_talt_arb3)).append(' ')
                }
            }
            str.append(context.getString(R.string.quran_hizb,
                if (currentLanguage != "ar") hizb.toString() else AppUtils.toArabicDigits(hizb.toString(), false)))

            return str.toString()
        }
    }
}
