/*
 * Shows a list of Quran books, lets the user pick one, and then either opens it or downloads it
 * first. The view model's booksListFlow decides whether the list, a progress bar or an error
 * layout is visible. A tap goes through onBookClicked and openBook. A book that is not complete
 * goes to viewModel.downloadBook, whose progress comes back through downloadStateFlow and ends in
 * openReadOrFinish. viewModel.isCameFromWelcome splits the behaviour: in that mode a toolbar
 * "read" button confirms the choice and ReadActivity is started; otherwise the chosen id is
 * returned to the caller as a result.
 */
package com.beltero.android.sajde.quran

import galrotor.QuranBookAdapter
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import ui.base.collectInLifecycle
import com.kaopiz.kprogresshud.KProgressHUD
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Analytics
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.dpToPx
import com.beltero.android.sajde.getEnterAnimation
import com.beltero.android.sajde.getExitAnimation
import com.beltero.android.sajde.isActivityAlive
import com.beltero.android.sajde.quran2.ui.ReadActivity
import com.beltero.android.sajde.setFont
import app.ui.binding.GalroTorBinding
import com.beltero.android.sajde.dialogs.BottomSheetDialogBase
import javax.inject.Inject
import app.language.LanguageManager
import logging.Logger
import menu.BookActionDialog
import menu.BookInfoDialog
import app.quran.model.Book
import app.notify.AnalyticsEvents
import app.notify.ButtonTint
import app.notify.ExtraKeys
import app.ui.state.FontDownloadState
import app.ui.state.ListState
import app.ui.state.GalroTorViewModel

/**
 * Quran translation selection screen
 * */
class TranslationActivity : BaseTranslationActivity() {

    companion object

    @Inject
    lateinit var preferences: Preferences
    @Inject
    lateinit var analytics: Analytics
    @Inject
    lateinit var uiHelper: LanguageManager

    /**
     * Assigned in onCreate before setupViews and observeViewModel run; both read views through it,
     * so calling either earlier would throw on the uninitialized lateinit.
     */
    private lateinit var binding: GalroTorBinding

    /**
     * The first lambda receives the Book from a row tap and forwards it to onBookClicked; the
     * second forwards it to showBookInfo.
     */
    private val bookAdapter = QuranBookAdapter({
        Logger.log("clicked: $it")
        onBookClicked(it)
    }, {
        Logger.log("info: $it")
        showBookInfo(it)
    })

    // button "read" in the toolbar
    private var readButton: Button? = null
    /**
     * Holds the one HUD this screen tracks; showDownloadDialog and showSpinnerDialog dismiss the
     * current one before replacing it, so an older HUD is never left on screen.
     */
    private var progressHud: KProgressHUD? = null

    private val viewModel by viewModels<GalroTorViewModel>()

    private fun observeViewModel() {
        // Collected only while the activity is at least STARTED; each handled list state shows
        // exactly one of errorLayout, progressBar and recyclerView, and unhandled states leave the
        // views unchanged.
        viewModel.booksListFlow.collectInLifecycle(this, Lifecycle.State.STARTED) {
            Logger.log("state: ${it.javaClass.name}")
            when (it) {
                is ListState.Loaded -> {
                    binding.errorLayout.isVisible = false
                    binding.progressBar.isVisible = false
                    binding.recyclerView.isVisible = true
                    bookAdapter.submitList(it.items)
                }

                is ListState.Pending -> {
                    binding.errorLayout.isVisible = false
                    binding.recyclerView.isVisible = false
                    binding.progressBar.isVisible = true
                }

                is ListState.ErrorState -> {
                    binding.progressBar.isVisible = false
                    binding.recyclerView.isVisible = false
                    binding.errorLayout.isVisible = true
                    // The error text comes from the state's string resource, so the message
                    // changes without any change to the layout.
                    binding.message.setText(it.errorRes)
                }

                else -> {}
            }
        }

        // Drives the download UI: Started opens a determinate HUD at 0, Downloading moves it,
        // Cancelled swaps to a spinner, Downloaded opens the book, and Failed dismisses, restores
        // the page and shows a toast.
        viewModel.downloadStateFlow.collectInLifecycle(this, Lifecycle.State.STARTED) {
            Logger.log("download state: ${it.javaClass.name}")
            when (it) {
                is FontDownloadState.Started -> {
                    // readButton exists only in the welcome flow; while it is disabled it takes no
                    // clicks, so it cannot call openBook again during a running download.
                    readButton?.isEnabled = false
                    showDownloadDialog()
                }
                is FontDownloadState.Downloading -> {
                    // The progress value is read against setMaxProgress(100) from
                    // showDownloadDialog, so 50 draws half the ring.
                    progressHud?.setProgress(it.progress)
                }
                is FontDownloadState.Cancelled -> {
                    showSpinnerDialog()
                }
                is FontDownloadState.Downloaded -> {
                    progressHud?.dismiss()
                    openReadOrFinish(it.book)
                }
                is FontDownloadState.Failed -> {
                    progressHud?.dismiss()
                    // The same call the action dialog's cancel path and action 0 make, run here so
                    // a failed download ends like a cancelled selection.
                    viewModel.restorePage()
                    showToast(R.string.quran_extract_error)
                }
                else -> {}
            }
        }
    }

    private fun setupViews() {
        binding.includeLayout.btnActionLeft.setThrottleOnClickListener {
            onBackPressed()
        }
        binding.recyclerView.adapter = bookAdapter
        // Passes false because the list content size is not declared fixed.
        binding.recyclerView.setHasFixedSize(false)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.btnRetry.setThrottleOnClickListener {
            viewModel.reload()
        }

        // depends on how we came to this screen, panel on the top
        // with different behaviour
        if (viewModel.isCameFromWelcome) {
            // Welcome flow: the right action is hidden and a "read" button is built in code and
            // appended to the toolbar container; it stays disabled until a book is tapped.
            binding.includeLayout.btnActionRight.isVisible = false
            readButton = Button(binding.root.context).also { button ->
                button.gravity = Gravity.CENTER_VERTICAL or Gravity.END
                button.isEnabled = false // by default
                button.isAllCaps = true
                binding.includeLayout.container.addView(button)
                // isInvisible rather than isVisible keeps the text's space in the layout while
                // hiding it.
                binding.includeLayout.bottomText.isInvisible = true
                button.maxLines = 1
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                button.compoundDrawablePadding = dpToPx(5.0)
                button.setCompoundDrawablesWithIntrinsicBounds(
                        ButtonTint.tint(button.context, R.drawable.read_quran_tick, android.R.color.white),
                        null, null, null)
                button.setPadding(dpToPx(18.0), 0, dpToPx(18.0), 0)
                button.updateLayoutParams {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    height = dpToPx(48.0)
                }
                button.text = getString(R.string.quran_read)
                button.setFont(R.font.roboto_bold)
                ViewCompat.setBackground(button,
                        ContextCompat.getDrawable(button.context, R.drawable.btn_transparent))
                // Reads btn_disabled_alpha_dark as a float through TypedValue, resolving
                // references, and passes it to ButtonTint.applyTint together with the white color.
                val alpha = TypedValue().apply {
                    button.resources.getValue(R.dimen.btn_disabled_alpha_dark, this, true)
                }.float
                ButtonTint.applyTint(button.context, button, android.R.color.white, alpha)
            }
        } else {
            // Other entry path: the toolbar shows the translations title and the right action
            // stays invisible but still takes space.
            findViewById<TextView>(R.id.bottom_text).text =
                    getString(R.string.quran_translations)
            binding.includeLayout.btnActionRight.isInvisible = true
        }
    }

    private fun onBookClicked(book: Book) {
        // Runs before either branch, so the view model knows the tapped book even when the user
        // only selects it and has not yet pressed read.
        viewModel.setCurrentPage(book.id)
        if (viewModel.isCameFromWelcome) {
            readButton?.isEnabled = true
            // Each tap replaces the listener, so pressing read opens the most recently tapped
            // book, not the first one.
            readButton?.setThrottleOnClickListener {
                openBook(book)
            }
        } else {
            // open directly
            openBook(book)
        }
    }

    /**
     * Show full information about chosen book
     * */
    private fun showBookInfo(book: Book) {
        val dialog = BookInfoDialog.create(this, book)
        // The dialog is created in any case but shown only while the activity is alive, which
        // avoids showing a window for a finishing activity.
        if (isActivityAlive) {
            dialog.show()
        }
    }

    /**
     * open the book if it's downloaded or download it
     * */
    private fun openBook(book: Book) {
        // Complete books skip the download and dialog paths entirely.
        if (book.isQuranComplete) { // book has quran already downloaded/detected
            openReadOrFinish(book)
        } else {
            // download directly
            if (viewModel.isCameFromWelcome) {
                // No dialog in the welcome flow; the outcome arrives later through
                // downloadStateFlow.
                viewModel.downloadBook(book)
            } else {
                // show Select/Download dialog
                val dialog = BookActionDialog.create(this, book)
                dialog.setListener(object : BottomSheetDialogBase.CancelDismissCallback {
                    override fun onDismiss() {
                        // no operations here
                    }

                    // Only cancel restores the page; a plain dismiss leaves the selection as it
                    // is.
                    override fun onCancel() {
                        viewModel.restorePage()
                    }
                })
                dialog.setResultHandler {
                    handleBookResult(book, it)
                }
                if (isActivityAlive) {
                    dialog.show()
                }
            }
        }
    }

    private fun handleBookResult(book: Book, intent: Intent) {
        // The "action" extra defaults to -1 when it is missing. 0 restores the page, 1 or 2 start
        // the download, and any other value, including -1, does nothing.
        when (intent.getIntExtra("action", -1)) {
            0 -> {
                viewModel.restorePage()
            }
            1, 2 -> {
                viewModel.downloadBook(book)
            }
        }
    }

    private fun openReadOrFinish(book: Book) {
        // bundle with analytics
        val bundle = Bundle()
        // The analytics event is logged before either branch, so it is recorded whether the reader
        // opens or a result is returned.
        bundle.putString(ExtraKeys.bookTitleKey(), book.titleAndAuthors)
        analytics.logEvent(AnalyticsEvents.bookOpened(), bundle)

        // open reader or just finish
        if (viewModel.isCameFromWelcome) {
            // In the welcome flow the welcome is marked shown and the book id is saved before
            // ReadActivity starts with a custom enter animation.
            preferences.markQuranWelcomeShown()
            preferences.setQuranReadingBookId(book.id)
            val intent = Intent(this,
                    ReadActivity::class.java)
            val options = ActivityOptions.makeCustomAnimation(this,
                    getEnterAnimation(), R.anim.fade_out).toBundle()
            startActivity(intent, options)
        } else {
            val intent = Intent()
            // The caller gets the id under "item_id" with RESULT_OK, and the same id is also saved
            // in preferences.
            intent.putExtra("item_id", book.id)
            preferences.setQuranReadingBookId(book.id)
            setResult(Activity.RESULT_OK, intent)
        }
        // Both branches finish, so this screen leaves the back stack; the overridden finish
        // applies the exit animation.
        finish()
    }

    private fun showDownloadDialog() {
        progressHud?.dismiss()
        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                .setMaxProgress(100)
                .show()
                .apply {
                    // Resets the new HUD to 0 after show, so a restarted download does not begin
                    // at the previous download's value.
                    setProgress(0)
                }
    }

    private fun showSpinnerDialog() {
        progressHud?.dismiss()
        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .show()
    }

    private fun showToast(@StringRes messageRes: Int, callback: (() -> Unit)? = null) {
        Toast.makeText(this, getString(messageRes), Toast.LENGTH_SHORT).show()
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the exit animation replaces the default transition for this
        // finish.
        overridePendingTransition(0, getExitAnimation())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GalroTorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
        observeViewModel()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the background, so the screen is tracked
        // each time it becomes visible.
        analytics.trackScreen(this, "Quran Translation Select")
    }
}
