/*
 * Binds one translated ayah row: its number in Arabic digits, the translation text at the item's
 * size, and theme colors read from colorProvider on each bind, so rebinding after a theme change
 * applies the new colors.
 */
package quran.translation

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import app.quran.ayat.BaseAyatViewHolder
import app.quran.menu.ReadingTheme
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R

class AyahViewHolder(parent: ViewGroup, private val colorProvider: () -> ReadingTheme) : BaseAyatViewHolder(parent, R.layout.item_quran_translation_ayah) {
    private val ayahNumberView: TextView = itemView.findViewById(R.id.ayahNumber)
    private val textView: TextView = itemView.findViewById(R.id.textView)
    private val textContainer: LinearLayout = itemView.findViewById(R.id.textContainer)

    init {
        // Keeps the row left-to-right whatever the surrounding layout direction.
        ViewCompat.setLayoutDirection(itemView, ViewCompat.LAYOUT_DIRECTION_LTR)
    }

    override fun bind(item: Any) {
        bindItem(item as QuranItem)
    }

    fun bindItem(item: QuranItem) {
        // Any item other than AyahItem fails here with ClassCastException; the adapter routes only
        // AyahItem view types to this holder.
        val ayahItem = item as QuranItem.AyahItem
        ayahNumberView.text = AppUtils.toArabicDigits(ayahItem.ayahNumber.toString(), false).toString()
        textView.text = ayahItem.text
        textView.textSize = item.textSize.toFloat()
        textView.setTextColor(ContextCompat.getColor(itemView.context, colorProvider().translationColor))
        // Layouts without a background skip tinting; otherwise the wrapped drawable gets the ayat
        // line color and is set back after unwrapping.
        textContainer.background?.let {
            val d = DrawableCompat.wrap(it)
            DrawableCompat.setTint(d, ContextCompat.getColor(itemView.context, colorProvider().ayatLineColor))
            textContainer.background = DrawableCompat.unwrap(d)
        }
    }
}
