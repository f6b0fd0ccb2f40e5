/*
 * Drives the Quran reader end to end under Robolectric with native graphics on a 360x720 dp xhdpi
 * screen, which is 720x1440 px. openReader repeats the first-run path: welcome screen, book list
 * from the backend, tap on book 2 and Read. It then builds ReadActivity from the intent the picker
 * started, and a test can seed preferences in between. Helpers walk view trees, force layout, and
 * wait by advancing the main looper. installPagePack unpacks the shipped page zip into filesDir,
 * so mushaf tests get page images without downloading them. The tests cover search, the menu and
 * its kept choices, the page picker, page translation, page images and their download, notes in
 * the drawer, back handling and sharing.
 */
package com.beltero.android.sajde.quran2.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import app.drawer.NoteItem
import app.reader.AyahListFragment
import eu.davidea.flexibleadapter.FlexibleAdapter
import org.robolectric.shadows.ShadowDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.api.BaseUrlOverride
import app.list.ListItem
import app.quran.ViewMode
import app.quran.search.AyahSearchItem
import app.quran.search.TranslationSearchItem
import app.quran.search.JuzSearchItem
import app.quran.search.PageSearchItem
import app.quran.search.RecentSearchItem
import app.quran.search.SurahSearchItem
import app.reader.QuranSearchFragment
import com.aigestudio.wheelpicker.WheelPicker
import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.quran.FontListActivity
import com.beltero.android.sajde.quran.TranscriptionListActivity
import com.beltero.android.sajde.quran.TranslationActivity
import galrotor.QuranBookAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.BackendStandIn
import java.io.File
import java.time.Duration
import java.util.zip.ZipInputStream

/**
 * The reader's tools, each from a reader opened the first-run way (welcome, English translation downloaded, Read):
 * Q11 search, Q12 menu, Q7 page picker, Q6 page translation, Q4 mushaf pages, Q5 their download.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class QuranReaderToolsTest {
    /**
     * A getter, so each use builds a new Preferences over the default shared preferences instead
     * of holding one made before the activities ran.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = Preferences(app, Preferences.getDefaultPreferences(app))
    /**
     * Serves as the asset zip's name, as the folder name under filesDir/assetpacks, and in the
     * page image path the download test checks.
     */
    private val pack = "asset_quran_madina_1024"

    @Before
    fun server() {
        System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
    }

    @After
    fun stop() = BackendStandIn.stop()

    /**
     * Polls done() for up to 60 s of wall time. Each round moves the paused main looper on by 100
     * ms, running posts that fall due, then sleeps 50 ms so background threads can progress.
     * done() is checked once more at the end, so a condition met on the last round still passes,
     * and otherwise the assertion fails the test.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        assertTrue("condition not met in time", done())
    }

    /**
     * Lists a view and all its descendants in pre-order, each parent before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Only texts of shown TextViews count, so labels that sit hidden in the hierarchy cannot
     * satisfy a contains check.
     */
    private fun texts(view: View) = views(view).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    /** Welcome extracts the Quran, the translation list downloads the English book, Read opens the reader. */
    private fun openReader(settings: (Preferences) -> Unit = {}): ReadActivity {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        waitUntil { welcome.findViewById<View>(R.id.bismillahButton).visibility == View.VISIBLE }
        val intent = Intent(app, TranslationActivity::class.java).putExtra("quran_came_from_welcome", true)
        val books = Robolectric.buildActivity(TranslationActivity::class.java, intent).setup().get()
        val list = books.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as QuranBookAdapter
        waitUntil { adapter.currentList.any { it is ListItem.BookItem } }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = adapter.currentList.indexOfFirst { it is ListItem.BookItem && it.book.id == 2 }
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        views(books.window.decorView).filterIsInstance<Button>().single { it.text == books.getString(R.string.quran_read) }.performClick()
        waitUntil { books.isFinishing }
        // Runs after the picker has finished but before ReadActivity is built. Seeded values such
        // as reading mode or page are therefore stored before the reader starts.
        settings(prefs)
        // The reader is built from the exact intent the picker started, extras included.
        return Robolectric.buildActivity(ReadActivity::class.java, shadowOf(books).nextStartedActivity).setup().get()
    }

    /** The page pack as the Play Store leaves it on the device: the shipped pack's files in the stand-in's folder. */
    private fun installPagePack() {
        // Each file entry is written at its entry path under filesDir/assetpacks/<pack>, and its
        // parent folders are created first. copyTo reads only the current entry, since
        // ZipInputStream stops at each entry's end.
        val dir = File(app.filesDir, "assetpacks/$pack")
        ZipInputStream(app.assets.open("assetpacks/$pack.zip")).use { zip ->
            generateSequence { zip.nextEntry }.filter { !it.isDirectory }.forEach { entry ->
                File(dir, entry.name).apply { parentFile!!.mkdirs() }.outputStream().use { zip.copyTo(it) }
            }
        }
    }

    private fun pager(reader: ReadActivity) = reader.findViewById<ViewPager2>(R.id.viewPager)

    /**
     * The mushaf counts as ready once the pager is visible and its adapter reports 604 pages.
     */
    private fun waitForPages(reader: ReadActivity) =
        waitUntil { pager(reader).visibility == View.VISIBLE && pager(reader).adapter?.itemCount == 604 }

    /**
     * Pages are QuranPageFragments in the child fragment manager of the fragment in
     * readFragmentContainer, matched by their PAGE_NUMBER argument. The result is null until that
     * page's fragment exists and has a view, so callers wait on it.
     */
    private fun page(reader: ReadActivity, page: Int): View? {
        val pages = reader.supportFragmentManager.findFragmentById(R.id.readFragmentContainer)!!
        return pages.childFragmentManager.fragments.filterIsInstance<QuranPageFragment>()
            .firstOrNull { it.arguments?.getInt("PAGE_NUMBER") == page && it.view != null }?.view
    }

    // The colour at the middle of a page's image.
    private fun pageColour(reader: ReadActivity, number: Int): Int {
        waitUntil { (page(reader, number)?.findViewById<android.widget.ImageView>(R.id.pageImageView)?.drawable) is BitmapDrawable }
        val bitmap = (page(reader, number)!!.findViewById<android.widget.ImageView>(R.id.pageImageView).drawable as BitmapDrawable).bitmap
        // Masking with 0xFFFFFF drops the alpha byte, so the pixel can be compared with plain RGB
        // constants.
        return bitmap.getPixel(bitmap.width / 2, bitmap.height / 2) and 0xFFFFFF
    }

    @Test
    fun searchListsSurahReferencePageJuzAndTextMatchesKeepsRecentsAndOpensTheAyah() {
        val reader = openReader()
        val field = reader.findViewById<EditText>(R.id.searchEditText)
        val search = reader.supportFragmentManager.findFragmentById(R.id.searchFragmentContainer) as QuranSearchFragment
        field.requestFocus()
        // Sets the query, waits until at least one item of the given kind is listed, and returns
        // every current item. Keying the wait on a kind stops items left from an earlier query
        // from satisfying it.
        fun results(query: String, kind: Class<*>): List<Any> {
            field.setText(query)
            waitUntil { search.resultsAdapter!!.currentItems.any { kind.isInstance(it) } }
            return search.resultsAdapter!!.currentItems
        }
        results("Baqarah", SurahSearchItem::class.java)
        // A bare number must produce a juz match and also a page match in the same results.
        assertTrue(results("7", JuzSearchItem::class.java).any { it is PageSearchItem })
        // An English word must match more than five translation texts.
        assertTrue(results("merciful", TranslationSearchItem::class.java).count { it is TranslationSearchItem } > 5)
        // an Arabic word of 1:1 as the text spells it (shadda before fatha)
        results("\u0671\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645\u0650", TranslationSearchItem::class.java)
        // The surah:ayah form must produce an AyahSearchItem.
        results("2:255", AyahSearchItem::class.java)

        val list = reader.findViewById<RecyclerView>(R.id.searchContent)
        waitUntil { list.findViewHolderForAdapterPosition(1) != null }
        // The row at position 1 is tapped. The wait expects the stored reading position to become
        // surah 2, ayah 255, and the results must be hidden afterwards.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitUntil { prefs.getQuranReadingSurahId() == 2 && prefs.getQuranReadingAyatId() == 255 }
        assertFalse(search.isResultsShown())

        // With the menu shown, focusing the empty field must list recent searches, which only the
        // queries above can have added.
        reader.showMenu()
        field.requestFocus()
        assertTrue(results("", RecentSearchItem::class.java).isNotEmpty())
    }

    @Test
    fun searchListsResultsInItsNewViewAfterTheViewIsMadeAgain() {
        val reader = openReader()
        val search = reader.supportFragmentManager.findFragmentById(R.id.searchFragmentContainer) as QuranSearchFragment
        reader.supportFragmentManager.beginTransaction().detach(search).commitNow()
        reader.supportFragmentManager.beginTransaction().attach(search).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val list = reader.findViewById<RecyclerView>(R.id.searchContent)
        val field = reader.findViewById<EditText>(R.id.searchEditText)
        field.requestFocus()
        field.setText("Baqarah")
        waitUntil { list.adapter === search.resultsAdapter && search.resultsAdapter?.currentItems?.any { it is SurahSearchItem } == true }
    }

    @Test
    fun menuChoicesOfTextThemeModeAndPickersAreKeptWhenTheReaderOpensAgain() {
        // Seeding 2:255 gives the reader a surah position from which the mushaf page must be
        // derived after reopening.
        val reader = openReader { it.setQuranReadingSurahId(2); it.setQuranReadingAyatId(255) }
        val screen = reader.window.decorView
        reader.findViewById<View>(R.id.menuActionButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After these taps, the reopened reader is expected to have Arabic and transcription off
        // and translation on.
        screen.findViewById<View>(R.id.btn_menu_transcription).performClick()
        screen.findViewById<View>(R.id.btn_menu_arabic).performClick()
        // nextStartedActivityForResult removes each launch as it reads it, so each row's check
        // sees only the picker that row started.
        for ((row, picker) in listOf(R.id.translation_row to TranslationActivity::class.java,
                R.id.transcript_row to TranscriptionListActivity::class.java, R.id.font_row to FontListActivity::class.java)) {
            screen.findViewById<View>(row).performClick()
            assertEquals(picker.name, shadowOf(reader).nextStartedActivityForResult.intent.component?.className)
        }
        reader.findViewById<View>(R.id.fontSizeActionButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<View>(R.id.darkBackgroundSelector).performClick()
        screen.findViewById<View>(R.id.pageReadingModeButton).performClick()
        // Half a second of looper time lets work posted by the taps run before the reader
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        reader.finish()

        // A new ReadActivity with a bare intent has only the stored state to restore the choices
        // from.
        val again = Robolectric.buildActivity(ReadActivity::class.java, Intent(app, ReadActivity::class.java)).setup().get()
        val model = ViewModelProvider(again)[QuranReadingViewModel::class.java]
        waitUntil { again.supportFragmentManager.findFragmentById(R.id.readFragmentContainer) is QuranPagesFragment }
        assertEquals(ViewMode.MUSHAF, model.readingModeLive.value)
        // the pages open where the surah was being read: 2:255 is on page 42
        assertEquals(42, prefs.getQuranReadingPageNumber())
        assertEquals(false, model.arabicEnabledLive.value)
        assertEquals(true, model.translationEnabledLive.value)
        assertEquals(false, model.transcriptionEnabledLive.value)
        val background = again.findViewById<View>(R.id.quranScreen).background as android.graphics.drawable.ColorDrawable
        assertEquals(ContextCompat.getColor(again, R.color.quran_read_bg_DARK), background.color)
    }

    @Test
    fun pagePickerJumpsToTheChosenJuz() {
        installPagePack()
        val reader = openReader { it.setQuranReadingMode(ViewMode.MUSHAF) }
        waitForPages(reader)
        waitUntil { page(reader, 1) != null }
        page(reader, 1)!!.findViewById<View>(R.id.pageNumberButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = reader.supportFragmentManager.findFragmentByTag(PagePickerSheet::class.java.name)!!.requireView()
        // the juz wheel turned by one juz with a finger
        val wheel = sheet.findViewById<WheelPicker>(R.id.juzPicker)
        val time = SystemClock.uptimeMillis()
        // The drag spans a fifth of the wheel's height times 1.2. Moving up by that much is
        // expected to advance the juz wheel by one.
        val step = wheel.height / 5f * 1.2f
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to -step, MotionEvent.ACTION_UP to -step)) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, action, wheel.width / 2f, wheel.height / 2f + y, 0))
        }
        sheet.findViewById<View>(R.id.goButton).performClick()
        // Pager indexes are the page number minus one: index 21 pairs with stored page 22 here,
        // and index 1 with page 2 in the image test.
        waitUntil { pager(reader).currentItem == 21 }
        assertEquals(22, prefs.getQuranReadingPageNumber())
    }

    @Test
    fun translationOfTheCurrentPageShowsItsAyahs() {
        installPagePack()
        // Starting on page 50 makes that page's translation button the one tapped.
        val reader = openReader { it.setQuranReadingMode(ViewMode.MUSHAF); it.setQuranReadingPageNumber(50) }
        waitForPages(reader)
        waitUntil { page(reader, 50) != null }
        // The dialog must show the "Page 50" heading and an ayah text beginning with the expected
        // words.
        page(reader, 50)!!.findViewById<View>(R.id.translationButton).performClick()
        waitUntil {
            val dialog = reader.supportFragmentManager.findFragmentByTag(QuranPagerDialogFragment::class.java.name)?.view
            dialog != null && texts(dialog).contains("Page 50") && texts(dialog).any { it.startsWith("Alif, Lam, Meem") }
        }
    }

    @Test
    fun mushafPagesShowTheImagesOfTheDeliveredPack() {
        installPagePack()
        val reader = openReader { it.setQuranReadingMode(ViewMode.MUSHAF); it.setQuranReadingPageNumber(2) }
        waitForPages(reader)
        waitUntil { pager(reader).currentItem == 1 }
        // Pages 2 and 1 are expected to have different centre colours, so each check confirms that
        // the right image is on its page.
        assertEquals(0xD9C8A3, pageColour(reader, 2))
        assertEquals("Al-Baqarah", reader.findViewById<TextView>(R.id.surahName).text.toString())
        // Passing false switches pages at once, with no smooth scroll.
        pager(reader).setCurrentItem(0, false)
        assertEquals(0xF4ECD8, pageColour(reader, 1))
        assertTrue(texts(page(reader, 1)!!).contains("Al-Fatihah"))
    }

    @Test
    fun thePagePackDownloadsWithItsProgressAndThenThePagesShow() {
        // No pack is installed here, so the reader must show its not-found text and a download
        // button.
        val reader = openReader { it.setQuranReadingMode(ViewMode.MUSHAF) }
        val download = reader.findViewById<View>(R.id.downloadButton)
        waitUntil { download.isShown }
        assertTrue(texts(reader.window.decorView).contains(reader.getString(R.string.quran_pages_not_found)))
        val shown = mutableListOf<String>()
        // Each progress text replaces the one before it. Recording every change keeps a history,
        // which the asserts need to show that both a size line and the processing text appeared.
        reader.findViewById<TextView>(R.id.errorTextView).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                shown += s.toString()
            }
        })
        download.performClick()
        waitForPages(reader)
        // The size line has the form "<done> MB/<total> MB", with digits, dots and commas allowed
        // in each number.
        assertTrue(shown.toString(), shown.any { it.matches(Regex("[0-9.,]+ MB/[0-9.,]+ MB")) })
        assertTrue(shown.toString(), shown.contains(reader.getString(R.string.download_processing)))
        // After the download, the last page's image must exist in the same folder that
        // installPagePack fills.
        assertTrue(File(app.filesDir, "assetpacks/$pack/images/page604_madina_1024.png").isFile)
    }

    /** A long press on an ayah of the open surah opens its menu, where [item] is tapped. */
    private fun pickInAyahMenu(reader: ReadActivity, ayah: Int, item: Int) {
        val list = reader.findViewById<RecyclerView>(R.id.surahRecyclerView)
        // The dialog shown before the long press is remembered, so the wait passes only for a
        // newly shown dialog and not one left from an earlier call.
        val before = ShadowDialog.getLatestDialog()
        list.scrollToPosition(ayah)
        laidOutRow(reader, list, ayah).performLongClick()
        waitUntil { ShadowDialog.getLatestDialog().let { it !== before && it?.isShowing == true } }
        ShadowDialog.getLatestDialog().findViewById<View>(item).performClick()
    }

    /** The row of [list] at [position], once the reader is laid out on the 720x1440 screen. */
    private fun laidOutRow(reader: ReadActivity, list: RecyclerView, position: Int): View {
        // The whole window is measured and laid out at 720x1440 on every round, because rows
        // appear only once their data has arrived and a layout pass has bound them.
        waitUntil {
            reader.window.decorView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY))
            reader.window.decorView.layout(0, 0, 720, 1440)
            list.findViewHolderForAdapterPosition(position) != null
        }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Returns null both when no note popup is open and when more than one note field exists.
     */
    private fun notePopup(reader: ReadActivity) = views(reader.window.decorView).filterIsInstance<EditText>().singleOrNull { it.id == R.id.note_text }

    /** The note popup's field, once laid out (the popup takes its buttons after its first layout pass, as on a screen). */
    private fun shownNotePopup(reader: ReadActivity): EditText {
        // Being both shown and laid out is required, because the popup adds its buttons only after
        // its first layout pass.
        waitUntil { notePopup(reader)?.let { it.isShown && it.isLaidOut } == true }
        return notePopup(reader)!!
    }

    /** The text typed in the open note popup is saved with its right button. */
    private fun saveNote(reader: ReadActivity, text: String) {
        shownNotePopup(reader).setText(text)
        // The right button is looked up from the field's root view, so it is found within the
        // popup's own hierarchy.
        notePopup(reader)!!.rootView.findViewById<View>(R.id.btn_right).performClick()
        // The field disappearing confirms the popup closed after saving.
        waitUntil { notePopup(reader) == null }
    }

    private fun notesInDrawer(reader: ReadActivity): List<String?> {
        // the top panel's bookmark button opens the bookmarks, favourites and notes drawer (tapped again while shut: a
        // tap within half a second of its last is dropped)
        val drawer = reader.findViewById<DrawerLayout>(R.id.quranScreen)
        // The window is drawn into this off-screen bitmap on each round to move the drawer's slide
        // forward.
        val frame = Canvas(Bitmap.createBitmap(720, 1440, Bitmap.Config.ARGB_8888))
        waitUntil {
            // The button is tapped only while the drawer is not visible at all, so a slide already
            // under way is not toggled back.
            if (!drawer.isDrawerVisible(GravityCompat.END)) reader.findViewById<View>(R.id.bookmarkButton).performClick()
            reader.window.decorView.draw(frame); drawer.isDrawerOpen(GravityCompat.END) // the slide moves on as frames draw
        }
        // Index 2 of the drawer's pager is selected. listed() then expects exactly one
        // AyahListFragment and returns nothing while there is none, or more than one.
        reader.findViewById<ViewPager>(R.id.rightDrawerViewPager).currentItem = 2
        fun listed() = reader.supportFragmentManager.fragments.filterIsInstance<AyahListFragment>().singleOrNull()?.view
            ?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.let { it as FlexibleAdapter<*> }
            ?.currentItems.orEmpty().filterIsInstance<NoteItem>().map { it.note.text }
        waitUntil { listed().isNotEmpty() }
        return listed()
    }

    @Test
    fun notesOnTwoAyahsAreKeptAndListedInTheDrawerTheBookmarkButtonOpens() {
        val reader = openReader()
        for ((ayah, text) in listOf(2 to "Praise for the Lord", 5 to "You alone we worship")) {
            // Note opens the note popup; the typed note is saved with its right button
            pickInAyahMenu(reader, ayah, R.id.note)
            saveNote(reader, text)
            // the reader's search field keeps out of it: no focus, no suggestions over the reader
            assertFalse(reader.findViewById<View>(R.id.searchEditText).hasFocus())
        }
        // The note saved last, on ayah 5, must be listed first. After reopening, only the set of
        // texts is checked.
        assertEquals(listOf("You alone we worship", "Praise for the Lord"), notesInDrawer(reader))
        reader.finish()
        // kept: the reader opened again lists them
        val again = Robolectric.buildActivity(ReadActivity::class.java, Intent(app, ReadActivity::class.java)).setup().get()
        assertEquals(setOf("You alone we worship", "Praise for the Lord"), notesInDrawer(again).toSet())
    }

    @Test
    fun aNoteTappedInTheDrawerOpensInTheNotePopupWithItsTextAndIsChangedThere() {
        val reader = openReader()
        pickInAyahMenu(reader, 2, R.id.note)
        saveNote(reader, "Praise for the Lord")
        pickInAyahMenu(reader, 5, R.id.note)
        saveNote(reader, "You alone we worship")
        for ((text, changed) in listOf("Praise for the Lord" to "Praise, changed", "You alone we worship" to "Worship, changed")) {
            notesInDrawer(reader)
            val list = reader.supportFragmentManager.fragments.filterIsInstance<AyahListFragment>().single().requireView()
                .findViewById<RecyclerView>(R.id.recyclerView)
            // The row is found by its note text, because the listed order is newest first and both
            // notes change during the loop.
            val row = (list.adapter as FlexibleAdapter<*>).currentItems.indexOfFirst { (it as? NoteItem)?.note?.text == text }
            laidOutRow(reader, list, row).performClick()
            // the note opens in the note popup with its text, and is changed there
            assertEquals(text, shownNotePopup(reader).text.toString())
            saveNote(reader, changed)
        }
        // Checked as a set, since each save reorders the list.
        waitUntil { notesInDrawer(reader).toSet() == setOf("Praise, changed", "Worship, changed") }
    }

    @Test
    fun backClosesTheOpenDrawerFirstThenThePanelsAndThenTheReader() {
        val reader = openReader()
        val drawer = reader.findViewById<DrawerLayout>(R.id.quranScreen)
        val frame = Canvas(Bitmap.createBitmap(720, 1440, Bitmap.Config.ARGB_8888))
        // Both a down and an up event are sent, making one complete press of the back key.
        fun back() = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach {
            reader.window.decorView.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK))
        }
        reader.findViewById<View>(R.id.listActionButton).performClick()
        // The drawer opens and closes through an animated slide, so frames are drawn until each
        // state is reached.
        waitUntil { reader.window.decorView.draw(frame); drawer.isDrawerOpen(GravityCompat.END) }
        back()
        waitUntil { reader.window.decorView.draw(frame); !drawer.isDrawerVisible(GravityCompat.END) }
        assertTrue(reader.findViewById<View>(R.id.topPanel).isShown)
        back()
        // The second press hides the panels without finishing the reader, and only the third press
        // finishes it.
        assertFalse(reader.findViewById<View>(R.id.topPanel).isShown)
        assertFalse(reader.isFinishing)
        back()
        assertTrue(reader.isFinishing)
    }

    @Test
    fun shareOfAnAyahOffersItsArabicTitleAndTranslationToTheChooser() {
        val reader = openReader()
        pickInAyahMenu(reader, 1, R.id.share)
        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity returns that
        // same chooser afterwards.
        waitUntil { shadowOf(reader).peekNextStartedActivity() != null }
        val chooser = shadowOf(reader).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text's first line must begin with the Arabic given in escapes, and its second
        // line with the surah title and a colon. The whole text must end with the English
        // translation.
        assertTrue(text, text.lines()[0].startsWith("\u0628\u0650\u0633\u06e1\u0645\u0650") && text.lines()[1].startsWith("Al-Fatihah: "))
        assertTrue(text, text.endsWith("In the name of Allah, the Entirely Merciful, the Especially Merciful"))
    }
}
