package com.beltero.android.sajde.quran2.ui

import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import app.drawer.BookmarkItem
import app.drawer.FavoriteItem
import app.drawer.NoteItem
import app.index.Position
import app.quran.QuranText
import app.quran.ViewMode
import app.quran.menu.NotePopup
import app.quran.menu.QuranData
import app.quran.menu.QuranMenuDialog
import app.quran.menu.QuranMenuPopup
import app.quran.menu.QuranTextSizePopup
import app.quran.menu.ReadingTheme
import app.quran.model.Bookmark
import app.quran.model.Favorite
import app.quran.model.Juz
import app.quran.model.Note
import app.reader.QuranSearchFragment
import app.state.PageView
import app.ui.adapter.ThreeTabPagerAdapter
import app.ui.adapter.TwoTabPagerAdapter
import app.ui.binding.QuranReadBinding
import app.ui.state.GalroTorViewModel
import app.ui.state.ListState
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Analytics
import com.beltero.android.sajde.common.util.ScreenSize
import com.beltero.android.sajde.common.util.setThrottleOnClickListener
import com.beltero.android.sajde.dialogs.BottomSheetDialogBase
import dagger.hilt.android.AndroidEntryPoint
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.SelectableAdapter
import eu.davidea.flexibleadapter.helpers.ActionModeHelper
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import host.NotesHost
import host.QuranHost
import host.ReaderHostActivity
import listener.QuranMenuListener
import logging.Logger
import javax.inject.Inject

/**
 * Opened by WelcomeActivity once its state becomes Ready, and by /quran/<surah>[:<ayah>] links.
 * Hosts the reader (surah list or mushaf pages, after the reading mode), the top and bottom menu
 * panels, the surah/juz drawer on the left and the bookmark/favourite/note drawer on the right.
 */
@AndroidEntryPoint
class ReadActivity : HiltReadActivityBase(), QuranMenuListener, QuranHost, NotesHost, ReaderHostActivity,
    QuranSearchFragment.SearchHost {

    @Inject lateinit var prefs: Analytics
    @Inject lateinit var displaySize: ScreenSize

    private val viewModel: QuranReadingViewModel by viewModels()
    private lateinit var binding: QuranReadBinding

    override var gestureDetector: GestureDetectorCompat? = null
    override var actionModeHelper: ActionModeHelper? = null
    private var selectionAdapter: FlexibleAdapter<AbstractFlexibleItem<*>>? = null

    private var currentAyah: Int? = null
    private var menuShown = true
    private var popupShown = false
    private var notePopup: NotePopup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A link can come before the Quran was ever opened: first the preparation the welcome runs (the Arabic
        // database copied, book 1 extracted), then the reader.
        if (savedInstanceState == null && intent?.action == Intent.ACTION_VIEW) {
            val welcome: WelcomeViewModel by viewModels()
            welcome.eventsD.observe(this) { state ->
                if (state !is WelcomeState.Error) {
                    // and the surah titles, which the translation list fetches (once, before its books) in the welcome's flow
                    val books: GalroTorViewModel by viewModels()
                    return@observe books.booksListFlow.asLiveData().observe(this) { if (it !is ListState.Pending && !::binding.isInitialized) openReader(null) }
                }
                Toast.makeText(this, getString(state.errorRes), Toast.LENGTH_LONG).show()
                finish()
            }
            welcome.checkArabicBook()
            return
        }
        openReader(savedInstanceState)
    }

    private fun openReader(savedInstanceState: Bundle?) {
        binding = QuranReadBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.restoreState(savedInstanceState)
        viewModel.initialize()
        // a link's position is saved before the observers below read the reading surah
        if (savedInstanceState == null) handleViewIntent(intent)

        gestureDetector = GestureDetectorCompat(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                toggleMenu()
                return true
            }
        })
        // Search: the fragment lists the results of the top panel's query field over the reader.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            (fragment as? QuranSearchFragment)?.preferences = viewModel.preferences
        }
        if (supportFragmentManager.findFragmentById(R.id.searchFragmentContainer) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.searchFragmentContainer, QuranSearchFragment()).commit()
        }
        binding.leftDrawerViewPager.adapter = TwoTabPagerAdapter(supportFragmentManager)
        binding.rightDrawerViewPager.adapter = ThreeTabPagerAdapter(supportFragmentManager)
        // The drawers' tabs, in their adapters' page order (as the legacy reader sets them up)
        binding.leftDrawerPagerTabLayout.setupWithViewPager(binding.leftDrawerViewPager)
        binding.leftDrawerPagerTabLayout.setTitles(listOf(getString(R.string.quran_surahs), getString(R.string.quran_juz)))
        binding.rightDrawerPagerTabLayout.setupWithViewPager(binding.rightDrawerViewPager)
        binding.rightDrawerPagerTabLayout.setTitles(listOf(getString(R.string.quran_bookmarks), getString(R.string.quran_favorites), getString(R.string.quran_notes)))

        binding.closeActionButton.setThrottleOnClickListener { finish() }
        binding.listActionButton.setThrottleOnClickListener {
            binding.quranScreen.openDrawer(GravityCompat.END)
        }
        binding.bookmarkButton.setThrottleOnClickListener {
            binding.quranScreen.openDrawer(GravityCompat.END)
        }
        binding.topPanelSurah.setThrottleOnClickListener {
            binding.quranScreen.openDrawer(GravityCompat.START)
        }
        // Both menus open above their buttons in the bottom panel (arrow direction 1: the arrow under the content).
        binding.menuActionButton.setThrottleOnClickListener { anchor ->
            QuranMenuPopup(this, this, viewModel, this).apply {
                setAnchorView(anchor)
                setArrowDirection(1)
                buildView()
            }
        }
        binding.fontSizeActionButton.setThrottleOnClickListener { anchor ->
            QuranTextSizePopup(this, this, viewModel, this).apply {
                setAnchorView(anchor)
                setArrowDirection(1)
                buildView()
            }
        }

        viewModel.readingModeLive.observe(this) { mode -> showReader(mode) }
        viewModel.colorSettingLive.observe(this) { theme -> applyReadingTheme(theme) }
        viewModel.readingSurahIdLive.observe(this) { surah -> onPageChanged(surah) }
        // The titles load with the reading book and can come after the surah: the header's surah is named again.
        viewModel.translatedSurahsDistinctLive.observe(this) { binding.surahNumber.text.toString().toIntOrNull()?.let { onPageChanged(it) } }
        viewModel.fontLiveData.observe(this) { action -> onReaderAction(action) }
        viewModel.scrollEventsLive.observe(this) { text -> shareText(text) }
        viewModel.pageNavigationEventsLive.observe(this) { event -> onNavigation(event) }
        // A note looked up (a note tapped in the drawer) opens in the note popup, as the ayah menu's Note; a bookmark
        // or favourite looked up opens its ayah.
        viewModel.ayahActionLive.observe(this) { found ->
            when (found) {
                is Note -> viewModel.loadArabicText(found.suraAyah.page, found.suraAyah.offset)
                is Bookmark -> onBookmarkSelected(found)
                is Favorite -> onFavoriteSelected(found)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleViewIntent(intent)
    }

    // /quran/2:255 opens surah 2 at ayah 255, /quran/36 opens surah 36 at ayah 1. Surahs outside
    // 1..114 and unreadable numbers leave the reading position as it is.
    private fun handleViewIntent(intent: Intent?) {
        if (intent?.action != Intent.ACTION_VIEW) return
        val segments = intent.data?.pathSegments ?: return
        // A link replayed from the recents list keeps the position saved since then.
        if (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != 0) return
        if (segments.size != 2 || segments[0] != "quran") return
        val fields = segments[1].split(":")
        val surah = fields[0].toIntOrNull() ?: return
        val ayah = if (fields.size > 1) fields[1].toIntOrNull() ?: return else 1
        if (surah !in 1..114) return
        // On a reader already showing (onNewIntent) this goes there; a reader being created opens at the saved position.
        viewModel.goToPosition(surah, ayah)
        viewModel.saveReadingAyah(ayah, resources.getDimensionPixelSize(R.dimen.quran_read_top_panel_offset), surah)
    }

    // Another surah or a mushaf page opens from the position the event saves; an ayah of the surah on screen is
    // scrolled to.
    private fun onNavigation(event: NavigationEvent) {
        if (event is NavigationEvent.ScrollToAyah) {
            (supportFragmentManager.findFragmentById(R.id.readFragmentContainer) as? PageView)?.setCurrentPage(event.ayah)
        }
        event.onArrived()
    }

    // A tapped ayah opens its action menu; the note item opens the note popup for that ayah.
    private fun onReaderAction(action: ReaderAction) {
        when (action) {
            is ReaderAction.ShowAyatMenu -> QuranMenuDialog.create(
                this, viewModel.getReadingTheme(), action.bookmark, action.favorite, action.note,
                viewModel.getSurah(action.surahNumber), action.surahNumber, action.ayatNumber
            ).apply {
                resultListener = BottomSheetDialogBase.ResultCallback { result ->
                    if (result.getIntExtra("action", -1) == 2) {
                        viewModel.loadArabicText(action.surahNumber, action.ayatNumber)
                    } else {
                        viewModel.onAyahAction(action.surahNumber, action.ayatNumber, result.extras)
                    }
                }
            }.show()
            is ReaderAction.ShowNote -> notePopup = NotePopup(this, viewModel.getReadingTheme(), action.note, action.surah, action.arabicText)
                .setOnDismissListener(object : NotePopup.OnDismissListener {
                    override fun onDismiss(notePopup: NotePopup, bundle: Bundle?) {
                        viewModel.onNoteAction(action.surahNumber, action.ayatNumber, bundle, action.arabicText)
                    }
                }).also { it.show() }
            is ReaderAction.ShareAyat -> shareText(action.text)
        }
    }

    private fun shareText(text: String) {
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(share, getString(R.string.quran_share)))
    }

    // The colour theme chosen in the text size menu: the screen, the panels and the search field.
    private fun applyReadingTheme(theme: ReadingTheme) {
        binding.quranScreen.setBackgroundColor(ContextCompat.getColor(this, theme.backgroundColor))
        val panel = ContextCompat.getColor(this, theme.panelColor)
        binding.topPanelIn.setBackgroundColor(panel)
        binding.quranPanelSearch.setBackgroundColor(panel)
        binding.bottomPanelIn.setBackgroundColor(panel)
        binding.surahName.setTextColor(ContextCompat.getColor(this, theme.ayatSurahNameColor))
        binding.surahNumber.setTextColor(ContextCompat.getColor(this, theme.ayatSurahNameColor))
        binding.searchEditText.setTextColor(ContextCompat.getColor(this, theme.searchTextColor))
        binding.searchEditText.setHintTextColor(ContextCompat.getColor(this, theme.searchTextHintColor))
        // The bookmarks drawer takes the theme's menu colour, as its rows' texts do.
        binding.rightDrawer.setBackgroundColor(ContextCompat.getColor(this, theme.leftMenuBackground))
        // The surahs/juz drawer too, so its themed titles read on it.
        binding.leftDrawer.setBackgroundColor(ContextCompat.getColor(this, theme.leftMenuBackground))
        // Their tab strips too (a TabLayout paints its own surface colour over the drawer's).
        binding.leftDrawerPagerTabLayout.setBackgroundColor(ContextCompat.getColor(this, theme.leftMenuBackground))
        binding.rightDrawerPagerTabLayout.setBackgroundColor(ContextCompat.getColor(this, theme.leftMenuBackground))
    }

    private fun showReader(mode: ViewMode?) {
        val tag = mode?.name ?: ViewMode.SURAH.name
        if (supportFragmentManager.findFragmentByTag(tag) != null) return
        val fragment = if (mode == ViewMode.MUSHAF) QuranPagesFragment.newInstance() else SurahReadFragment.create()
        supportFragmentManager.beginTransaction()
            .replace(R.id.readFragmentContainer, fragment, tag)
            .commit()
    }

    // Translation (1), transcription (2) and font (3) pickers store their choice in the
    // preferences the reader observes; here only the menu is closed.
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode in 1..3) {
            Logger.debug("reader menu result $requestCode: ${data?.getIntExtra("item_id", -1)}")
            onClose()
        }
    }

    // QuranMenuListener

    override fun getDrawerLayout(): DrawerLayout? = binding.quranScreen

    override fun isSelectionEnabled(): Boolean = selectionAdapter?.mode == SelectableAdapter.Mode.MULTI

    override fun isActive(): Boolean = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    override fun currentPage(): Int = (supportFragmentManager.findFragmentById(R.id.readFragmentContainer) as? PageView)?.currentPage ?: 1

    override fun showMenu() {
        menuShown = true
        binding.topPanel.visibility = View.VISIBLE
        binding.bottomPanel.visibility = View.VISIBLE
    }

    override fun toggleMenu() {
        if (!menuShown) showMenu() else if (!popupShown) onClose()
    }

    override fun onClose() {
        menuShown = false
        binding.searchEditText.clearFocus()
        AppUtils.hideKeyboard(this, binding.searchEditText)
        (supportFragmentManager.findFragmentById(R.id.searchFragmentContainer) as? QuranSearchFragment)?.hideAllResults()
        binding.topPanel.visibility = View.GONE
        binding.bottomPanel.visibility = View.GONE
    }

    override fun onPageChanged(surah: Int) {
        binding.surahNumber.text = surah.toString()
        binding.surahName.text = viewModel.getSurah(surah)?.title ?: ""
    }

    override fun setCurrentAyah(ayah: Int?) {
        currentAyah = ayah
    }

    override fun updateHeader(title: String?) {
        binding.surahName.text = title ?: ""
    }

    override fun onPopupShown() {
        popupShown = true
    }

    override fun onPopupHidden() {
        popupShown = false
    }

    // The drawers stay shut while a note is being edited.
    override fun onNotePopupShown() {
        binding.quranScreen.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    override fun onNotePopupClosed() {
        binding.quranScreen.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    // Drawer lists

    override fun getActionModeCallback(): ActionModeHelper? = actionModeHelper

    override fun setFlexibleAdapter(adapter: FlexibleAdapter<AbstractFlexibleItem<*>>) = setSelectionAdapter(adapter)

    // A long press starts multi-select on that list; the action mode's delete removes the
    // selected bookmarks, favourites or notes.
    override fun setSelectionAdapter(adapter: FlexibleAdapter<AbstractFlexibleItem<*>>) {
        if (selectionAdapter === adapter && actionModeHelper != null) return
        actionModeHelper?.destroyActionModeIfCan()
        selectionAdapter = adapter
        actionModeHelper = ActionModeHelper(adapter, R.menu.quran_bookmark, object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu) = true

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                if (item.itemId != R.id.action_delete) return false
                deleteSelected(adapter)
                mode.finish()
                return true
            }

            override fun onDestroyActionMode(mode: ActionMode) {}
        }).withDefaultMode(SelectableAdapter.Mode.IDLE)
    }

    private fun deleteSelected(adapter: FlexibleAdapter<AbstractFlexibleItem<*>>) {
        val items = adapter.selectedPositions.mapNotNull { adapter.getItem(it) }
        viewModel.deleteBookmarks(items.filterIsInstance<BookmarkItem>().map { it.bookmark.index })
        viewModel.deleteFavorites(items.filterIsInstance<FavoriteItem>().map { it.favorite.index })
        viewModel.deleteNotes(items.filterIsInstance<NoteItem>().map { it.note.index })
    }

    override fun onBookmarkSelected(bookmark: Bookmark) = openAyah(bookmark.suraAyah)

    override fun onFavoriteSelected(favorite: Favorite) = openAyah(favorite.suraAyah)

    override fun openNote(note: Note) {
        binding.quranScreen.closeDrawers()
        viewModel.openNote(note)
    }

    override fun onJuzClicked(juz: Juz) = openAyah(Position(juz.surahBase.surahId, juz.ayat))

    override fun onJuzClick(juz: Juz) = onJuzClicked(juz)

    // The surah list reports the picked surah.
    override fun onPageSelected(page: Int) = openAyah(Position(page, 1))

    override fun onAyahClick(suraAyah: Position) = openAyah(suraAyah)

    // Position holds surah and ayah as page and offset.
    private fun openAyah(position: Position) {
        binding.quranScreen.closeDrawers()
        viewModel.goToPosition(position.page, position.offset)
    }

    // QuranSearchFragment.SearchHost

    override val queryField: EditText get() = binding.searchEditText

    override val searchButton: ImageButton get() = binding.clearSearchTextButton

    // The search shows with the panels: once they are closed, late results are dropped and the list stays hidden.
    override fun hasActiveSearch(): Boolean = !menuShown

    override fun setQueryFromRecent(query: String) {
        binding.searchEditText.setText(query)
        binding.searchEditText.setSelection(query.length)
    }

    // A picked result closes the search with the panels and opens its ayah (a page at its first ayah).
    override fun openPage(page: IntArray) =
        openSearchResult(page[QuranData.ReadingMode.SURAH.ordinal], page[QuranData.ReadingMode.AYAH.ordinal])

    override fun openSurah(surahId: Int) = openSearchResult(surahId, 1)

    override fun openJuz(juz: Juz) = openSearchResult(juz.surahBase.surahId, juz.ayat)

    override fun showText(text: QuranText) = openSearchResult(text.surahNumber, text.ayatNumber)

    private fun openSearchResult(surah: Int, ayah: Int) {
        onClose()
        openAyah(Position(surah, ayah))
    }

    // Back closes, as in the legacy reader, the note editor, then the right drawer, then the left, the panels (with the
    // search), and only then the reader; an open note editor or drawer lies over the panels, so it closes before them.
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!::binding.isInitialized) return super.onBackPressed()
        val drawers = binding.quranScreen
        when {
            notePopup?.isDismissed() == false -> notePopup?.dismiss()
            drawers.isDrawerVisible(GravityCompat.END) -> drawers.closeDrawer(GravityCompat.END)
            drawers.isDrawerVisible(GravityCompat.START) -> drawers.closeDrawer(GravityCompat.START)
            menuShown -> onClose()
            else -> super.onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        actionModeHelper?.destroyActionModeIfCan()
        super.onSaveInstanceState(outState)
    }
}
