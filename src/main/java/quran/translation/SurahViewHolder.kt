/*
 * Binds a surah header row: the name followed by the surah number in parentheses in Arabic digits,
 * and a bismillah line hidden for surah 9. Both colors are fetched from colorProvider on each
 * bind.
 */
package quran.translation

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.quran.ayat.BaseAyatViewHolder
import app.quran.menu.ReadingTheme
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R

class SurahViewHolder(parent: ViewGroup, private val colorProvider: () -> ReadingTheme) : BaseAyatViewHolder(parent, R.layout.item_quran_translation_surah) {
    private val surahNameView: TextView = itemView.findViewById(R.id.surahNameTextView)
    private val bismillahView: TextView = itemView.findViewById(R.id.bismillahTextView)

    init {
        ViewCompat.setLayoutDirection(itemView, ViewCompat.LAYOUT_DIRECTION_LTR)
    }

    override fun bind(item: Any) {
        bindItem(item as QuranItem)
    }

    fun bindItem(item: QuranItem) {
        // Items other than SurahItem throw ClassCastException; the adapter sends only SurahItem
        // here.
        val surahItem = item as QuranItem.SurahItem
        // For name N and number 2 the text is N, a space, and the Arabic-digit form of 2 in
        // parentheses.
        surahNameView.text = "${surahItem.name}" + " (${AppUtils.toArabicDigits(surahItem.surahNumber.toString(), false)})"
        surahNameView.setTextColor(ContextCompat.getColor(itemView.context, colorProvider().searchTextHintColor))
        // Surah 9 has no bismillah
        bismillahView.visibility = if (surahItem.surahNumber == 9) View.GONE else View.VISIBLE
        bismillahView.setTextColor(ContextCompat.getColor(itemView.context, colorProvider().actionPanelButtonColor))
    }
}
