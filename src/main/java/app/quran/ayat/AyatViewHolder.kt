/*
 * Binds one ayah row of the Quran reader from a ReaderItem.AyahItem: Arabic text with each sukun
 * and its letter tinted, the ayah number, optional transcription, translation and notes, marker
 * icons, page and juz/hizb labels, the bismillah row and surah navigation on a surah's last ayah.
 * A full bind runs every helper, while bindPartial routes each changed AyahChangeField through
 * applyChange to only the helpers that field affects. Theme, font and language are read from
 * provider lambdas each time they are needed, not stored. The highlighted and suppressClick flags
 * from the base class are set and cleared here, longPressed is read, and the holder itself is
 * passed to AyatTouchListener. Some helpers read state left by others, so their order matters.
 */
package app.quran.ayat

import android.os.Build
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.language.LanguageManager
import app.quran.menu.AyatTouchListener
import app.quran.menu.ReadingTheme
import app.quran.model.HizbLabel
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.models.quran.Font

/**
 * The long-click callback receives the surah and ayah numbers; the navigation callbacks receive
 * the target surah number, already shifted by one.
 */
class AyatViewHolder(
    parent: ViewGroup,
    private val adapter: AyahSectionProvider,
    private val viewDelegate: AyahAdapterDelegate,
    private val clickListener: () -> Unit,
    private val longClickListener: (Int, Int) -> Unit,
    private val previousSurahClickListener: (Int) -> Unit,
    private val nextSurahClickListener: (Int) -> Unit,
    private val colorProvider: () -> ReadingTheme,
    private val fontProvider: () -> Font,
    private val languageProvider: LanguageManager
) : BaseAyatViewHolder(parent, R.layout.quran_read_ayat_row_cl) {

    companion object {
        /**
         * Arabic sukun combining mark; it follows the letter it belongs to, so colouring covers
         * that letter as well.
         */
        private const val SUKUN = "\u0652"
    }

    private val arabicText: TextView = itemView.findViewById(R.id.arabic_text)
    private val transcriptText: TextView = itemView.findViewById(R.id.transcript_text)
    private val translationText: TextView = itemView.findViewById(R.id.translation_text)
    private val noteText: TextView = itemView.findViewById(R.id.note_text)
    private val pageNumber: TextView = itemView.findViewById(R.id.pageNumber)
    private val quarterNumber: TextView = itemView.findViewById(R.id.quarterNumber)
    private val nextSurahButton: Button = itemView.findViewById(R.id.nextSurahBtn)
    private val previousSurahButton: Button = itemView.findViewById(R.id.previousSurahBtn)
    private val ayatNumberBackground: ImageView = itemView.findViewById(R.id.ayat_number_bg)
    private val ayatNumber: TextView = itemView.findViewById(R.id.ayat_number)
    private val bismillahRow: LinearLayout = itemView.findViewById(R.id.bismillah_row)
    private val surahNavigation: FrameLayout = itemView.findViewById(R.id.surahNavigation)
    private val bismillahImage: ImageView = itemView.findViewById(R.id.bismillah_img)
    private val bookmarkIcon: ImageView = itemView.findViewById(R.id.ayat_bookmark)
    private val favoriteIcon: ImageView = itemView.findViewById(R.id.ayat_favorite)
    private val noteIcon: ImageView = itemView.findViewById(R.id.ayat_note)
    private val ayatLine: View = itemView.findViewById(R.id.ayat_line)
    val ayatLayout: ConstraintLayout = itemView.findViewById(R.id.ayat)
    private val spaceArabic: Space = itemView.findViewById(R.id.space_arabic)
    private val spaceTranslation: Space = itemView.findViewById(R.id.space_translation)
    private val spaceTranscript: Space = itemView.findViewById(R.id.space_transcript)
    /**
     * Pixel size used as the top margin of the transcript and translation spacers, either whole or
     * halved by integer division.
     */
    private val bottomMargin = itemView.context.resources.getDimension(R.dimen.quran_ayat_bottom_margin).toInt()

    /**
     * A plain tap on the row clears the highlight before notifying the listener.
     */
    init {
        itemView.setThrottleOnClickListener {
            highlighted = false
            clickListener()
        }
    }

    private fun bindAyat(itemModel: ReaderItem.AyahItem) {
        val text = itemModel.quranText.text
        val index = text.indexOf(SUKUN)
        // Requiring index > 0 keeps start - 1 from going negative. A sukun at index 0 leaves the
        // whole text uncoloured, including any later sukuns.
        if (index > 0) {
            val spannable: Spannable = Spannable.Factory.getInstance()
                .newSpannable(text)
            var start = index
            // Colour each sukun together with the letter before it
            do {
                // A new span object is made for each match. The range [start - 1, start + 1)
                // covers the preceding letter and the sukun. For example, a sukun at 5 colours
                // characters 4 and 5.
                spannable.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            arabicText.context, colorProvider().silentLetterColor
                        )
                    ),
                    start - 1, start + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The search resumes two past the sukun, so the next span starts no earlier than
                // start + 1 and never overlaps this one.
                start = text.indexOf(SUKUN, start + 2)
            } while (start != -1)
            arabicText.text = spannable
        } else {
            arabicText.text = text
        }

        // Arabic-Indic digits are used only when the current language code is exactly "ar".
        val number = if (languageProvider.currentLanguage != "ar")
            itemModel.quranText.ayatNumber.toString()
        else
            AppUtils.toArabicDigits(itemModel.quranText.ayatNumber.toString(), false)

        ayatNumber.text = number

        // Returning true consumes the long press, so no click is performed afterwards. The
        // callback is skipped while longPressed is set, but the highlight is still set.
        itemView.setOnLongClickListener {
            highlighted = true
            if (!longPressed) {
                longClickListener(itemModel.quranText.surahNumber, itemModel.quranText.ayatNumber)
            }
            true
        }
        // The row, the navigation bar and the bismillah row each get their own listener with the
        // same surah and ayah. Only the last flag differs: it is false for the bismillah row.
        itemView.setOnTouchListener(
            AyatTouchListener(
                this, adapter, viewDelegate,
                longClickListener, itemModel.quranText.surahNumber,
                itemModel.quranText.ayatNumber, true
            )
        )

        surahNavigation.setOnTouchListener(
            AyatTouchListener(
                this, adapter, viewDelegate,
                longClickListener, itemModel.quranText.surahNumber,
                itemModel.quranText.ayatNumber, true
            )
        )

        bismillahRow.setOnTouchListener(
            AyatTouchListener(
                this, adapter, viewDelegate,
                longClickListener, itemModel.quranText.surahNumber,
                itemModel.quranText.ayatNumber, false
            )
        )
    }

    /**
     * Size in sp is the item size plus the font's extra. For example, 24 + 4 gives 28. Below API
     * 27 a layout pass is requested explicitly after the change.
     */
    private fun updateArabicTextSize(itemModel: ReaderItem.AyahItem, font: Font) {
        arabicText.textSize = (itemModel.arabicTextSize + font.extra).toFloat()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            arabicText.requestLayout()
        }
    }

    /**
     * Maps one changed field to the helpers it affects. Values with no branch are ignored because
     * the when has no else. Toggles also refresh the spacers, because spacer margins and
     * visibility depend on the translation and transcription flags.
     */
    private fun applyChange(itemModel: ReaderItem.AyahItem, change: Any) {
        when (change) {
            AyahChangeField.ARABIC_TEXT -> bindAyat(itemModel)
            AyahChangeField.IS_ARABIC_ENABLED -> updateArabicVisibility(itemModel)
            // The layout must run before the text, because bindTranslationText sizes the spacer
            // from the noteText visibility set here.
            AyahChangeField.TRANSLATION_TEXT -> {
                bindTranslationLayout(itemModel)
                bindTranslationText(itemModel)
            }

            // The transcript spacer margin depends on isTranslationEnabled, so the transcript
            // layout is refreshed here too.
            AyahChangeField.IS_TRANSLATION_ENABLED -> {
                bindTranslationLayout(itemModel)
                bindTranscriptLayout(itemModel)
                updateArabicSpacer(itemModel)
            }

            AyahChangeField.TRANSCRIPTION_TEXT -> {
                bindTranscriptText(itemModel)
                bindTranscriptLayout(itemModel)
            }

            AyahChangeField.IS_TRANSCRIPTION_ENABLED -> {
                bindTranscriptLayout(itemModel)
                updateArabicSpacer(itemModel)
            }

            AyahChangeField.SHOULD_SHOW_BISMILLAH -> bindBismillah(itemModel)
            AyahChangeField.IS_LAST_AYAH -> bindSurahNavigation(itemModel)
            AyahChangeField.IS_BOOKMARKED -> updateBookmarkIcon(itemModel)
            AyahChangeField.IS_FAVORITED -> updateFavoriteIcon(itemModel)
            AyahChangeField.HAS_NOTES -> updateNoteIcon(itemModel)
            AyahChangeField.PAGE_NUMBER -> updatePageNumber(itemModel)
            AyahChangeField.QUARTER_NUMBER -> bindQuarterJuz(itemModel)
            AyahChangeField.JUZ_NUMBER -> bindQuarterJuz(itemModel)
            AyahChangeField.CURRENT_FONT -> applyFont(itemModel, fontProvider())
            AyahChangeField.ARABIC_TEXT_SIZE -> updateArabicTextSize(itemModel, fontProvider())
            AyahChangeField.TRANSLATION_TEXT_SIZE -> {
                updateTextSizes(itemModel)
                updateNoteTextSize(itemModel)
            }

            AyahChangeField.COLOR_SETTINGS -> applyColors(colorProvider(), itemModel)
        }
    }

    /**
     * When an item is given, bindAyat runs again so the sukun spans take the theme's new
     * silentLetterColor. The full bind passes null because bindAyat has already run with the
     * current theme.
     */
    private fun applyColors(colorSettings: ReadingTheme, itemModel: ReaderItem.AyahItem?) {
        arabicText.setTextColor(
            ContextCompat.getColor(
                itemView.context,
                colorSettings.arabicTextColor
            )
        )
        itemModel?.let { bindAyat(it) }
        transcriptText.setTextColor(
            ContextCompat.getColor(
                itemView.context,
                colorSettings.transcriptColor
            )
        )
        translationText.setTextColor(
            ContextCompat.getColor(
                itemView.context,
                colorSettings.translationColor
            )
        )
        noteText.setTextColor(
            ContextCompat.getColor(
                itemView.context,
                colorSettings.notesColor
            )
        )
        noteText.background = ContextCompat.getDrawable(
            itemView.context,
            colorSettings.noteBackground
        )
        ayatNumber.setTextColor(
            ContextCompat.getColor(
                itemView.context,
                colorSettings.ayatContainerTextColor
            )
        )

        ayatNumberBackground.setImageDrawable(
            ContextCompat.getDrawable(
                itemView.context,
                colorSettings.ayatContainerBackground
            )
        )

        ayatLine.background = ContextCompat.getDrawable(
            itemView.context,
            colorSettings.ayatLineColor
        )

        bismillahImage.background = ContextCompat.getDrawable(
            itemView.context,
            colorSettings.bismillahImage
        )
        previousSurahButton.setTextColor(
            ContextCompat.getColorStateList(
                itemView.context,
                colorSettings.navigationSurahColor
            )
        )

        nextSurahButton.setTextColor(
            ContextCompat.getColorStateList(
                itemView.context,
                colorSettings.navigationSurahColor
            )
        )

        // These are raw drawable ids. previousSurahButton gets colorSettings.nextSurahIcon on its
        // right, and nextSurahButton gets previousSurahIcon on its left. A 0 leaves that slot
        // empty.
        previousSurahButton.setCompoundDrawablesWithIntrinsicBounds(
            0, 0,
            colorSettings.nextSurahIcon, 0
        )

        nextSurahButton.setCompoundDrawablesWithIntrinsicBounds(
            colorSettings.previousSurahIcon, 0, 0, 0
        )

        noteIcon.background = ContextCompat.getDrawable(
            itemView.context,
            colorSettings.noteColoredIcon
        )
        favoriteIcon.background = ContextCompat.getDrawable(
            itemView.context,
            colorSettings.favoriteColoredIcon
        )
    }

    /**
     * The font is set before the size because updateArabicTextSize adds the new font's extra.
     */
    private fun applyFont(itemModel: ReaderItem.AyahItem, font: Font) {
        AppUtils.setFont(arabicText, font.resId)
        updateArabicTextSize(itemModel, font)
    }

    private fun updateNoteIcon(itemModel: ReaderItem.AyahItem) {
        noteIcon.visibility = if (itemModel.hasNotes) View.VISIBLE else View.GONE
    }

    private fun updateArabicVisibility(itemModel: ReaderItem.AyahItem) {
        arabicText.visibility = if (itemModel.isArabicEnabled) View.VISIBLE else View.GONE
    }

    private fun updateBookmarkIcon(itemModel: ReaderItem.AyahItem) {
        bookmarkIcon.visibility = if (itemModel.isBookmarked) View.VISIBLE else View.GONE
    }

    private fun updateFavoriteIcon(itemModel: ReaderItem.AyahItem) {
        favoriteIcon.visibility = if (itemModel.isFavorited) View.VISIBLE else View.GONE
    }

    /**
     * Navigation appears only under a surah's last ayah. Surah 1 shows no previous button and
     * surah 114 shows no next button. For example, the last ayah of surah 114 shows only the
     * previous button, which opens 113. Listeners are re-attached on each bind so they capture the
     * current surah number.
     */
    private fun bindSurahNavigation(itemModel: ReaderItem.AyahItem) {

        if (itemModel.isLastAyah) {
            highlighted = false
            surahNavigation.visibility = View.VISIBLE
            surahNavigation.setThrottleOnClickListener {
                clickListener()
            }
            previousSurahButton.visibility =
                if (itemModel.quranText.surahNumber > 1) View.VISIBLE else View.GONE
            previousSurahButton.text = itemModel.previousSurahName
            previousSurahButton.setThrottleOnClickListener {
                previousSurahClickListener(itemModel.quranText.surahNumber - 1)
            }

            nextSurahButton.visibility =
                if (itemModel.quranText.surahNumber < 114) View.VISIBLE else View.GONE
            nextSurahButton.text = itemModel.nextSurahName
            nextSurahButton.setThrottleOnClickListener {
                nextSurahClickListener(itemModel.quranText.surahNumber + 1)
            }
        } else {
            surahNavigation.visibility = View.GONE
        }
    }


    /**
     * The transcript shows only when it is enabled and present. Its spacer margin is halved when
     * translation is off. For example, a bottomMargin of 16 gives 8.
     */
    private fun bindTranscriptLayout(itemModel: ReaderItem.AyahItem) {
        transcriptText.visibility =
            if (itemModel.isTranscriptionEnabled && itemModel.transcription != null) View.VISIBLE else View.GONE

        val gravity =
            if (itemModel.isLeftToRight) Gravity.LEFT else Gravity.RIGHT
        transcriptText.gravity = gravity

        val params = spaceTranscript.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = bottomMargin / if (!itemModel.isTranslationEnabled) 2 else 1
        spaceTranscript.layoutParams = params
    }

    /**
     * Notes show only when translation is enabled and the notes are neither null nor blank. The
     * translation text is hidden when it is null, even if enabled.
     */
    private fun bindTranslationLayout(itemModel: ReaderItem.AyahItem) {
        translationText.visibility =
            if (itemModel.isTranslationEnabled && itemModel.translation != null) View.VISIBLE else View.GONE

        val notes = if (itemModel.isTranslationEnabled) itemModel.translation?.notes else null
        noteText.visibility = if (notes.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    /**
     * The Arabic spacer is hidden only when both transcription and translation are disabled.
     */
    private fun updateArabicSpacer(itemModel: ReaderItem.AyahItem) {
        spaceArabic.visibility =
            if (!itemModel.isTranscriptionEnabled && !itemModel.isTranslationEnabled) View.GONE else View.VISIBLE
    }

    private fun updateNoteTextSize(itemModel: ReaderItem.AyahItem) {
        // Notes are two sizes smaller than the translation. For example, 18 gives 16.
        noteText.textSize = (itemModel.translationTextSize - 2).toFloat()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            noteText.requestLayout()
        }
    }

    private fun updatePageNumber(itemModel: ReaderItem.AyahItem) {
        val page = itemModel.pageNumber
        if (page != null) {
            pageNumber.visibility = View.VISIBLE
            // A non-Arabic language passes the raw Int into the format string; Arabic passes a
            // digit-converted String.
            pageNumber.text = itemView.context.resources.getString(
                R.string.quran_page_n,
                if (languageProvider.currentLanguage != "ar") page else AppUtils.toArabicDigits(
                    page.toString(),
                    false
                )
            )
        } else {
            pageNumber.visibility = View.GONE
        }
    }

    /**
     * Builds the juz part first, then the hizb part. For example, juz 3 with a quarter gives the
     * juz label, a localized comma and a space, then the hizb label. The juz digits are converted
     * to Arabic-Indic for every language. The label is hidden only when both values are null.
     */
    private fun bindQuarterJuz(itemModel: ReaderItem.AyahItem) {
        val quarter = itemModel.quarterNumber
        val juz = itemModel.juzNumber
        if (quarter != null || juz != null) {
            quarterNumber.visibility = View.VISIBLE
            val builder = StringBuilder()
            if (juz != null) {
                builder.append(
                    quarterNumber.context.getString(
                        R.string.quran_juz_n,
                        AppUtils.toArabicDigits(juz.toString(), false)
                    )
                )
            }
            if (quarter != null) {
                // A separator is added only when a juz part precedes the quarter.
                if (builder.isNotEmpty()) {
                    builder.append("${AppUtils.localizeComma(",",)} ")
                }
                builder.append(
                    HizbLabel.formatHizb(
                        itemView.context,
                        quarter,
                        languageProvider.currentLanguage
                    )
                )
            }
            quarterNumber.text = builder.toString()
        } else {
            quarterNumber.visibility = View.GONE
        }
    }

    /**
     * One tap is swallowed while suppressClick is set, and the flag is cleared after every tap.
     * The long-click handler returns false, so the long press is not consumed.
     */
    private fun bindBismillah(itemModel: ReaderItem.AyahItem) {
        if (itemModel.shouldShowBismillah) {
            bismillahRow.visibility = View.VISIBLE
            highlighted = false

            bismillahRow.setThrottleOnClickListener {
                if (!suppressClick) {
                    clickListener()
                }
                suppressClick = false
            }

            bismillahRow.setOnLongClickListener {
                highlighted = false
                false
            }
        } else {
            bismillahRow.visibility = View.GONE
        }
    }

    private fun bindTranscriptText(itemModel: ReaderItem.AyahItem) {
        transcriptText.text = itemModel.transcription?.text
    }

    /**
     * Right-to-left translations get RTL layout, right gravity and the Naskh Arabic font; all
     * others get LTR, left gravity and the serif font. The same settings apply to the notes. The
     * spacer margin is halved when notes are hidden, so this must run after bindTranslationLayout.
     */
    private fun bindTranslationText(itemModel: ReaderItem.AyahItem) {
        val isLeftToRight = itemModel.isLeftToRight
        val direction = if (!isLeftToRight)
            View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        val gravity =
            if (!isLeftToRight) Gravity.RIGHT else Gravity.LEFT
        val font = if (!isLeftToRight) R.font.noto_naskh_arabic_regular_full else R.font.pt_serif

        translationText.layoutDirection = direction
        translationText.gravity = gravity
        AppUtils.setFont(translationText, font)
        translationText.text = itemModel.translation?.text

        val params = spaceTranslation.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = bottomMargin / if (noteText.visibility != View.VISIBLE) 2 else 1
        spaceTranslation.layoutParams = params

        noteText.layoutDirection = direction
        noteText.gravity = gravity
        AppUtils.setFont(noteText, font)
        noteText.text = itemModel.translation?.notes

        updateNoteTextSize(itemModel)
    }

    /**
     * Transcript and translation share translationTextSize; notes are sized separately.
     */
    private fun updateTextSizes(itemModel: ReaderItem.AyahItem) {
        transcriptText.textSize = itemModel.translationTextSize.toFloat()
        translationText.textSize = itemModel.translationTextSize.toFloat()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            translationText.requestLayout()
            transcriptText.requestLayout()
        }
    }

    /**
     * Layout runs before text for the translation because of the noteText visibility dependency.
     * applyFont also sets the Arabic size. highlighted is reset last, so the row ends
     * unhighlighted whatever the earlier helpers did.
     */
    override fun bind(item: Any) {
        val itemModel = item as ReaderItem.AyahItem
        updateArabicVisibility(itemModel)
        bindAyat(itemModel)

        bindTranslationLayout(itemModel)
        bindTranslationText(itemModel)

        bindTranscriptLayout(itemModel)
        bindTranscriptText(itemModel)

        updateArabicSpacer(itemModel)

        bindSurahNavigation(itemModel)

        updateBookmarkIcon(itemModel)
        updateFavoriteIcon(itemModel)
        updateNoteIcon(itemModel)
        updatePageNumber(itemModel)
        bindQuarterJuz(itemModel)

        bindBismillah(itemModel)
        applyColors(colorProvider(), null)
        applyFont(itemModel, fontProvider())
        updateTextSizes(itemModel)
        highlighted = false
    }

    /**
     * Null entries are dropped, and each field is applied in the set's iteration order. Unlike
     * bind, this does not reset highlighted.
     */
    override fun bindPartial(item: Any?, fields: Set<*>) {
        val itemModel = item as ReaderItem.AyahItem
        fields.filterNotNull().forEach { change ->
            applyChange(itemModel, change)
        }
    }
}
