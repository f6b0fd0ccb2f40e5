/*
 * Builds a bottom-sheet menu of four ayah actions, styled for the reading theme. It reports the
 * tapped action through the dialog's resultCallback as an Intent. create picks the dialog style
 * and fills the title with the surah id and the ayah number in Arabic digits. It then colors the
 * text, divider lines and icons, and wires each row to send its result and dismiss. Whether a
 * bookmark, favorite or note already exists decides both the icon tint and the "add" flag sent
 * back.
 */
package com.beltero.android.sajde.quran

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.dialogs.BottomSheetDialogBase
import app.quran.menu.ReadingTheme
import app.quran.model.Bookmark
import app.quran.model.Favorite
import app.quran.model.Note
import app.quran.model.Surah

class BottomAyatMenu(
    context: Context,
    layoutRes: Int,
    theme: Int
) : BottomSheetDialogBase<Any?>(context, theme, layoutRes) {

    companion object {
        /**
         * All setup happens here, not in the constructor. The bookmark, favorite and note
         * arguments are only checked for null, both to tint the icons and to fill the "add" extra
         * captured by the click handlers.
         */
        fun create(
            context: Context,
            color: ReadingTheme,
            bookmark: Bookmark?,
            favorite: Favorite?,
            note: Note?,
            surah: Surah?,
            surahNumber: Int,
            ayahNumber: Int
        ): BottomAyatMenu {
            val themeRes: Int
            // PAPER and DARK map to their own fullscreen styles; any other reading theme falls
            // back to the White style.
            when (color) {
                ReadingTheme.PAPER -> themeRes = R.style.AppTheme_BottomSheetDialog_Fullscreen_Paper
                ReadingTheme.DARK -> themeRes = R.style.AppTheme_BottomSheetDialog_Fullscreen_Dark
                else -> themeRes = R.style.AppTheme_BottomSheetDialog_Fullscreen_White
            }

            val menu = BottomAyatMenu(context, R.layout.quran_menu_ayat, themeRes)

            val title = menu.contentView.findViewById<TextView>(R.id.title)
            // With surah null, surahNumber 2 and ayahNumber 255, the title is "2: " followed by
            // 255 passed through AppUtils.toArabicDigits. A loaded surah's surahId takes
            // precedence over surahNumber.
            title.text = "${surah?.surahBase?.surahId ?: surahNumber}: ${AppUtils.toArabicDigits(ayahNumber.toString(), false)}"

            menu.contentView.background = ContextCompat.getDrawable(context, color.getBottomSheetCorner())
            title.setTextColor(ContextCompat.getColor(context, color.getBottomAyatMenuHeaderColor()))
            val actionTextColor = ContextCompat.getColor(context, color.getBottomAyatMenuItemTextColor())
            menu.contentView.findViewById<TextView>(R.id.bookmarkText).setTextColor(actionTextColor)
            menu.contentView.findViewById<TextView>(R.id.favoriteText).setTextColor(actionTextColor)
            menu.contentView.findViewById<TextView>(R.id.noteText).setTextColor(actionTextColor)
            menu.contentView.findViewById<TextView>(R.id.shareText).setTextColor(actionTextColor)

            val drawableLine = ContextCompat.getDrawable(context, color.getBottomAyatMenuItemLineColor())
            menu.contentView.findViewById<View>(R.id.line1).background = drawableLine?.mutate()
            menu.contentView.findViewById<View>(R.id.line2).background = drawableLine?.mutate()
            menu.contentView.findViewById<View>(R.id.line3).background = drawableLine?.mutate()

            // Rows with existing data get a fixed highlight tint that does not depend on the
            // reading theme. Rows without data use the theme's icon color, as the share icon
            // always does.
            ImageViewCompat.setImageTintList(
                menu.contentView.findViewById(R.id.ic_bookmark),
                ContextCompat.getColorStateList(
                    context,
                    if (bookmark != null) R.color.quran_ayat_menu_icon_bookmark else color.getAyatMenuIcon()
                )
            )
            ImageViewCompat.setImageTintList(
                menu.contentView.findViewById(R.id.ic_favorite),
                ContextCompat.getColorStateList(
                    context,
                    if (favorite != null) R.color.quran_ayat_menu_icon_favorite else color.getAyatMenuIcon()
                )
            )
            ImageViewCompat.setImageTintList(
                menu.contentView.findViewById(R.id.ic_note),
                ContextCompat.getColorStateList(
                    context,
                    if (note != null) R.color.quran_ayat_menu_icon_note else color.getAyatMenuIcon()
                )
            )
            ImageViewCompat.setImageTintList(
                menu.contentView.findViewById<ImageView>(R.id.ic_share),
                ContextCompat.getColorStateList(context, color.getAyatMenuIcon())
            )

            // Result "action": 0 bookmark, 1 favorite, 2 note, 3 share
            menu.contentView.findViewById<View>(R.id.bookmark).setThrottleOnClickListener {
                // Receivers read "action" and "add". add is true when no bookmark exists, so a tap
                // with bookmark null sends action 0 with add true, and with a bookmark present it
                // sends add false.
                val result = Intent()
                result.putExtra("action", 0)
                result.putExtra("add", bookmark == null)
                // The callback runs before dismiss, so the result is delivered while the dialog is
                // still showing.
                menu.resultCallback.onResult(result)
                menu.dismiss()
            }
            menu.contentView.findViewById<View>(R.id.favorite).setThrottleOnClickListener {
                val result = Intent()
                result.putExtra("action", 1)
                result.putExtra("add", favorite == null)
                menu.resultCallback.onResult(result)
                menu.dismiss()
            }
            menu.contentView.findViewById<View>(R.id.note).setThrottleOnClickListener {
                val result = Intent()
                result.putExtra("action", 2)
                result.putExtra("add", note == null)
                menu.resultCallback.onResult(result)
                menu.dismiss()
            }
            menu.contentView.findViewById<View>(R.id.share).setThrottleOnClickListener {
                // Share sends only action 3, with no "add" extra.
                val result = Intent()
                result.putExtra("action", 3)
                menu.resultCallback.onResult(result)
                menu.dismiss()
            }

            return menu
        }
    }
}
