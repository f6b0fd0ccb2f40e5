/*
 * Builds the themed bottom-sheet menu for one ayah and wires its four items to the dialog's result
 * listener. Each item sends an Intent carrying an action code and then dismisses the dialog. The
 * bookmark, favorite and note arguments only control icon tints and the "add" flag. They are not
 * kept after create returns.
 */
package app.quran.menu

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import app.quran.model.Bookmark
import app.quran.model.Favorite
import app.quran.model.Note
import app.quran.model.Surah
import dialog.BaseDialog

/*
 * Bottom-sheet menu with the actions for a single ayat.
 */
class QuranMenuDialog(context: Context, layoutRes: Int, styleRes: Int) : BaseDialog(context, styleRes, layoutRes) {
    /**
     * The constructor only chooses the style and layout; the header text, colors and listeners are
     * set only in create.
     */
    companion object Factory {

        /**
         * Pass null for any item the ayah does not have yet: that item's icon keeps the neutral
         * tint, and its click sends add = true.
         */
        fun create(context: Context, color: ReadingTheme, bookmark: Bookmark?, favorite: Favorite?, note: Note?, surah: Surah?, surahNumber: Int, ayahNumber:Int): QuranMenuDialog {
             // DARK and PAPER have their own styles, and every other theme falls back to the white
             // style.
             val style = when(color){
                 ReadingTheme.DARK -> R.style.AppTheme_BottomSheetDialog_Fullscreen_Dark
                 ReadingTheme.PAPER -> R.style.AppTheme_BottomSheetDialog_Fullscreen_Paper
                 else ->R.style.AppTheme_BottomSheetDialog_Fullscreen_White
             }
            val dialog = QuranMenuDialog(context,R.layout.quran_menu_ayat,style)

            val title = dialog.contentView.findViewById<TextView>(R.id.title)
            // Without a Surah the number is shown instead, so surah null and surahNumber 2 give
            // "2: " followed by the ayah number after AppUtils.toArabicDigits.
            val sTitle = surah?.title?.let{it} ?: kotlin.run { surahNumber }
            val aTitle = AppUtils.toArabicDigits(ayahNumber.toString(),false)
            title.text = "$sTitle: $aTitle"

            // The theme's corner drawable replaces the sheet background so the rounded top matches
            // the reading theme.
            dialog.contentView.background = ContextCompat.getDrawable(context, color.bottomSheetCorner)

            title.setTextColor(ContextCompat.getColor(context, color.bottomAyatMenuHeaderColor))
            val textColor = ContextCompat.getColor(context, color.bottomAyatMenuItemTextColor)
            dialog.contentView.findViewById<TextView>(R.id.bookmarkText).setTextColor(textColor)
            dialog.contentView.findViewById<TextView>(R.id.favoriteText).setTextColor(textColor)
            dialog.contentView.findViewById<TextView>(R.id.noteText).setTextColor(textColor)
            dialog.contentView.findViewById<TextView>(R.id.shareText).setTextColor(textColor)

            // Dividers: each line gets its own mutated copy of the theme's line drawable
            val lineDrawable = ContextCompat.getDrawable(context, color.bottomAyatMenuItemLineColor)
            dialog.contentView.findViewById<View>(R.id.line1).background = lineDrawable?.mutate()
            dialog.contentView.findViewById<View>(R.id.line2).background = ContextCompat.getDrawable(context, color.bottomAyatMenuItemLineColor)?.mutate()
            dialog.contentView.findViewById<View>(R.id.line3).background = ContextCompat.getDrawable(context, color.bottomAyatMenuItemLineColor)?.mutate()

            // Icons get their highlight color when the ayat already has that item
            ImageViewCompat.setImageTintList(dialog.contentView.findViewById(R.id.ic_bookmark), ContextCompat.getColorStateList(context, if (bookmark != null) R.color.quran_ayat_menu_icon_bookmark else color.ayatMenuIcon))
            ImageViewCompat.setImageTintList(dialog.contentView.findViewById(R.id.ic_favorite), ContextCompat.getColorStateList(context, if (favorite != null) R.color.quran_ayat_menu_icon_favorite else color.ayatMenuIcon))
            ImageViewCompat.setImageTintList(dialog.contentView.findViewById(R.id.ic_note), ContextCompat.getColorStateList(context, if (note != null) R.color.quran_ayat_menu_icon_note else color.ayatMenuIcon))
            // Share is always tinted neutral because there is no stored state for it.
            ImageViewCompat.setImageTintList(dialog.contentView.findViewById(R.id.ic_share), ContextCompat.getColorStateList(context, color.ayatMenuIcon))

            // Click interactions: each item reports its action code to the listener
            dialog.contentView.findViewById<View>(R.id.bookmark).setThrottleOnClickListener {
                val intent = Intent()
                intent.putExtra("action", 0)
                // add is true when no bookmark was passed in, so the listener can tell an add from
                // a removal.
                intent.putExtra("add", bookmark == null)
                dialog.resultListener?.onResult(intent)
                // The dialog is dismissed even when no listener is set, in which case the click
                // reports nothing.
                dialog.dismiss()
            }
            dialog.contentView.findViewById<View>(R.id.favorite).setThrottleOnClickListener {
                val intent = Intent()
                intent.putExtra("action", 1)
                intent.putExtra("add", favorite == null)
                dialog.resultListener?.onResult(intent)
                dialog.dismiss()
            }
            dialog.contentView.findViewById<View>(R.id.note).setThrottleOnClickListener {
                val intent = Intent()
                intent.putExtra("action", 2)
                intent.putExtra("add", note == null)
                dialog.resultListener?.onResult(intent)
                dialog.dismiss()
            }
            dialog.contentView.findViewById<View>(R.id.share).setThrottleOnClickListener {
                val intent = Intent()
                // Share sends no "add" extra, so the receiver must not rely on it for action 3.
                intent.putExtra("action", 3)
                dialog.resultListener?.onResult(intent)
                dialog.dismiss()
            }
            return dialog
        }
    }
}
