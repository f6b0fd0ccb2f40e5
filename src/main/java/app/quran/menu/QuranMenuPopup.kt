/*
 * Builds the anchored Quran reading menu. It sizes the popup from the orientation and the
 * available width, binds its rows and buttons once the content view exists, and keeps them in step
 * with the reading view model through LiveData observers. Clicks go the other way: the text type
 * toggles and mode buttons write into the view model, and the translation, transcription and font
 * rows start list activities for a result. A mode change updates the views at once and reaches the
 * view model after a short delay, using the listener's current page. The listener also hears when
 * the popup is shown or hidden.
 */
package app.quran.menu

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.models.quran.BookEntity
import com.beltero.android.sajde.models.quran.Font
import com.beltero.android.sajde.models.quran.TranscriptionBook
import com.beltero.android.sajde.quran.FontListActivity
import com.beltero.android.sajde.quran.TranscriptionListActivity
import com.beltero.android.sajde.quran.TranslationActivity
import com.beltero.android.sajde.quran2.ui.QuranReadingViewModel
import app.quran.ViewMode
import listener.QuranMenuListener
import ui.popup2.AnchoredPopup2

class QuranMenuPopup(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val readingViewModel: QuranReadingViewModel,
    private val quranMenuListener: QuranMenuListener
) : AnchoredPopup2(context) {

    /**
     * These view references stay null until onContentCreated fills them; every use goes through a
     * safe call, so code that runs earlier does nothing.
     */
    private var translationRow: LinearLayout? = null
    private var fontRow: LinearLayout? = null
    private var transcriptRow: LinearLayout? = null
    private var textTypeLayout: LinearLayout? = null
    private var arabicMenuButton: Button? = null
    private var translationMenuButton: Button? = null
    private var transcriptionMenuButton: Button? = null
    private var surahReadingModeButton: ImageButton? = null
    private var pageReadingModeButton: ImageButton? = null
    private var transcriptRowLine: View? = null
    private var fontRowLine: View? = null
    private var showTextView: TextView? = null

    /**
     * Landscape uses 380 dp, capped at the current width less 2 dp; portrait uses popup_max_width
     * and falls back to that cap only when the dimension resolves to zero. For example, at 2 px
     * per dp a 700 px width gives a 696 px cap, so the 760 px landscape width shrinks to 696.
     */
    init {
        val isLandscape =
            context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val containerWidth = currentScreenWidth()
        val padding = AppUtils.dpToPx(2.0)
        val maxWidth = containerWidth - padding

        if (isLandscape) {
            val landscapeWidth = AppUtils.dpToPx(380.0)
            setContentWidth(if (landscapeWidth > maxWidth) maxWidth else landscapeWidth)
        } else {
            val popupWidth = context.resources.getDimensionPixelSize(R.dimen.popup_max_width)
            setContentWidth(if (popupWidth > 0) popupWidth else maxWidth)
        }

        setContentHeight(WindowManager.LayoutParams.WRAP_CONTENT)
        setContentLayoutId(R.layout.quick_action_quran_menu)
    }

    /**
     * Both lifecycle hooks only forward to the listener.
     */
    override fun onShown() {
        quranMenuListener.onPopupShown()
    }

    override fun onHidden() {
        quranMenuListener.onPopupHidden()
    }

    override fun onContentCreated(contentView: View) {
        // Forces left-to-right so the order of rows and buttons stays the same under right-to-left
        // locales.
        ViewCompat.setLayoutDirection(contentView, ViewCompat.LAYOUT_DIRECTION_LTR)
        translationRow = contentView.findViewById(R.id.translation_row)
        transcriptRow = contentView.findViewById(R.id.transcript_row)
        fontRow = contentView.findViewById(R.id.font_row)
        textTypeLayout = contentView.findViewById(R.id.textTypeLayout)
        showTextView = contentView.findViewById(R.id.showTextView)
        transcriptRowLine = contentView.findViewById(R.id.transcript_row_line)
        fontRowLine = contentView.findViewById(R.id.font_row_line)
        arabicMenuButton = contentView.findViewById(R.id.btn_menu_arabic)
        translationMenuButton = contentView.findViewById(R.id.btn_menu_translation)
        transcriptionMenuButton = contentView.findViewById(R.id.btn_menu_transcription)
        surahReadingModeButton = contentView.findViewById(R.id.surahReadingModeButton)
        pageReadingModeButton = contentView.findViewById(R.id.pageReadingModeButton)
        // Observers are registered only after every view field is set, because LiveData sends the
        // current value at once to an active owner, and those callbacks write into these fields.
        observeViewModel()

        // The mode buttons pass contentView as the view whose message queue runs the delayed
        // commit.
        pageReadingModeButton?.setThrottleOnClickListener {
            selectReadingMode(contentView, ViewMode.MUSHAF)
        }

        surahReadingModeButton?.setThrottleOnClickListener {
            selectReadingMode(contentView, ViewMode.SURAH)
        }
        // One animation bundle is built here and shared by all three row clicks.
        val options = ActivityOptions
            .makeCustomAnimation(contentView.context, AppUtils.getEnterAnimation(), R.anim.fade_out)
            .toBundle()
        // Request codes 1, 2 and 3 let the hosting activity tell the translation, transcription
        // and font results apart; the cast requires contentView's context to be an Activity.
        translationRow?.setThrottleOnClickListener {
            val intent = Intent(contentView.context, TranslationActivity::class.java)
            (contentView.context as Activity).startActivityForResult(intent, 1, options)
        }
        transcriptRow?.setThrottleOnClickListener {
            val intent = Intent(contentView.context, TranscriptionListActivity::class.java)
            (contentView.context as Activity).startActivityForResult(intent, 2, options)
        }
        fontRow?.setThrottleOnClickListener {
            val intent = Intent(contentView.context, FontListActivity::class.java)
            (contentView.context as Activity).startActivityForResult(intent, 3, options)
        }

        // Menu button clicks; a toggle is ignored when it would turn off the last enabled text type
        arabicMenuButton?.setThrottleOnClickListener {
            // This holds only when arabic is on and translation and transcription are both off.
            if (readingViewModel.isTranslationEnabled() == readingViewModel.isTranscriptionEnabled() &&
                !readingViewModel.isArabicEnabled() == readingViewModel.isTranslationEnabled() &&
                readingViewModel.isArabicEnabled()
            ) {
                return@setThrottleOnClickListener
            }
            // Example: arabic and translation on, transcription off. The second test compares
            // false with true, so the guard fails and arabic turns off while translation keeps
            // text on screen.
            readingViewModel.setArabicEnabled(!readingViewModel.isArabicEnabled())
        }
        translationMenuButton?.setThrottleOnClickListener {
            // This holds only when translation is on and transcription and arabic are both off.
            if (readingViewModel.isTranscriptionEnabled() == readingViewModel.isArabicEnabled() &&
                !readingViewModel.isTranslationEnabled() == readingViewModel.isTranscriptionEnabled() &&
                readingViewModel.isTranslationEnabled()
            ) {
                return@setThrottleOnClickListener
            }
            // When translation is off, the third test fails, so a click on a disabled type always
            // turns it on.
            readingViewModel.setTranslationEnabled(!readingViewModel.isTranslationEnabled())
        }
        transcriptionMenuButton?.setThrottleOnClickListener {
            // This holds only when transcription is on and translation and arabic are both off.
            if (readingViewModel.isTranslationEnabled() == readingViewModel.isArabicEnabled() &&
                !readingViewModel.isTranscriptionEnabled() == readingViewModel.isTranslationEnabled() &&
                readingViewModel.isTranscriptionEnabled()
            ) {
                return@setThrottleOnClickListener
            }
            // Only the flag changes here; the button is restyled by the transcriptionEnabledLive
            // observer.
            readingViewModel.setTranscriptionEnabled(!readingViewModel.isTranscriptionEnabled())
        }
    }
    /**
     * Each observer ignores null values and looks up the value TextView inside its row on every
     * change instead of keeping it. The observers are bound to lifecycleOwner, not to whether the
     * popup is showing.
     */
    private fun observeViewModel() {
        readingViewModel.readingBookLive.observe(lifecycleOwner, CallbackObserver { book: BookEntity? ->
            if (book == null) return@CallbackObserver null
            val translationValue = translationRow
                ?.findViewById<TextView?>(R.id.translation_value)
            translationValue?.text = book.title
        })
        readingViewModel.transcriptionBookLive.observe(lifecycleOwner, CallbackObserver { book: TranscriptionBook? ->
            if (book == null) return@CallbackObserver null
            val transcriptionValue = transcriptRow
                ?.findViewById<TextView?>(R.id.transcription_value)
            transcriptionValue?.text = book.languageTitle.orEmpty()
        })
        readingViewModel.readingFontLive.observe(lifecycleOwner, CallbackObserver { font: Font? ->
            if (font == null) return@CallbackObserver null
            val fontValue = fontRow
                ?.findViewById<TextView?>(R.id.font_value)
            fontValue?.text = font.name
        })
        // Mode changes that come from the view model reuse updateModeViews, so they look the same
        // as a button click.
        readingViewModel.readingModeLive.observe(lifecycleOwner, CallbackObserver { mode: ViewMode? ->
            if (mode == null) return@CallbackObserver null
            updateModeViews(mode)
        })
        // Each of the three enabled flags restyles its own button; this is how the toggle clicks
        // above become visible.
        readingViewModel.arabicEnabledLive.observe(lifecycleOwner, CallbackObserver { enabled: Boolean? ->
            if (enabled == null) return@CallbackObserver null
            arabicMenuButton?.let { button ->
                AppUtils.styleMenuButton(button.context, button, enabled)
            }
        })
        readingViewModel.translationEnabledLive.observe(lifecycleOwner, CallbackObserver { enabled: Boolean? ->
            if (enabled == null) return@CallbackObserver null
            translationMenuButton?.let { button ->
                AppUtils.styleMenuButton(button.context, button, enabled)
            }
        })
        readingViewModel.transcriptionEnabledLive.observe(lifecycleOwner, CallbackObserver { enabled: Boolean? ->
            if (enabled == null) return@CallbackObserver null
            transcriptionMenuButton?.let { button ->
                AppUtils.styleMenuButton(button.context, button, enabled)
            }
        })
    }

    /**
     * A click on the current mode does nothing. Otherwise the views change at once, and the view
     * model change is posted 250 ms later on anchor's queue. When it runs, the readingModeLive
     * observer calls updateModeViews again with the same mode.
     */
    private fun selectReadingMode(anchor: View, mode: ViewMode) {
        if (readingViewModel.readingModeLive.value == mode) {
            return
        }
        updateModeViews(mode)
        anchor.postDelayed({ commitReadingMode(mode) }, 250)
    }

    /**
     * The page is read when the delayed commit runs, not when the button was clicked.
     */
    private fun commitReadingMode(mode: ViewMode) {
        val currentPage = quranMenuListener.currentPage()
        readingViewModel.changeReadingMode(mode, currentPage)
    }

    /**
     * MUSHAF hides the transcription and font rows, their divider lines and the text type controls
     * but leaves the translation row; SURAH shows them all again.
     */
    private fun updateModeViews(mode: ViewMode) {
        surahReadingModeButton?.isSelected = mode == ViewMode.SURAH
        pageReadingModeButton?.isSelected = mode == ViewMode.MUSHAF

        when (mode) {
            ViewMode.MUSHAF -> {
                transcriptRow?.visibility = View.GONE
                transcriptRowLine?.visibility = View.GONE
                fontRowLine?.visibility = View.GONE
                fontRow?.visibility = View.GONE
                textTypeLayout?.visibility = View.GONE
                showTextView?.visibility = View.GONE
            }

            ViewMode.SURAH -> {
                transcriptRow?.visibility = View.VISIBLE
                transcriptRowLine?.visibility = View.VISIBLE
                fontRow?.visibility = View.VISIBLE
                fontRowLine?.visibility = View.VISIBLE
                textTypeLayout?.visibility = View.VISIBLE
                showTextView?.visibility = View.VISIBLE
            }

            else -> {}
        }
    }
}
