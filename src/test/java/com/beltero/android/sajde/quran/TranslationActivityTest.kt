/*
 * Exercises the translation picker under Robolectric against the backend that setup starts. Each
 * flow test first runs WelcomeActivity until its bismillah button shows, then opens
 * TranslationActivity as if reached from the welcome screen. It waits for the adapter to list book
 * rows, then taps the row of book 2 and the Read button. From there the tests check three things:
 * that the reader starts and book 2 is stored as the reading book, that a broken re-extraction
 * leaves the installed texts in place, and that re-saving a listing without a modified date keeps
 * one stored row. A last test checks QuranBookDiffCallback directly, with no activity.
 */
package com.beltero.android.sajde.quran

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.api.BaseUrlOverride
import app.data.dao.BookDbRepository
import app.list.ListItem
import app.quran.model.Book
import com.beltero.android.sajde.App
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.R
import com.beltero.android.sajde.api.response.Meta
import com.beltero.android.sajde.api.response.Quran.Book.BooksResponse
import com.beltero.android.sajde.api.response.Quran.Book.Data
import com.beltero.android.sajde.quran2.ui.ReadActivity
import com.beltero.android.sajde.quran2.ui.WelcomeActivity
import galrotor.QuranBookAdapter
import galrotor.QuranBookDiffCallback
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
import server.BackendStandIn
import java.io.File
import java.util.zip.GZIPOutputStream

/** Q2: choose and download a translation from the book list the server offers. */
@RunWith(RobolectricTestRunner::class)
class TranslationActivityTest {

    /**
     * The base URL override is set before any activity is built, so the app's API calls go to the
     * backend started here. It is a JVM system property, so it stays set in this process until it
     * is overwritten.
     */
    @Before
    fun server() {
        System.setProperty(BaseUrlOverride.PROPERTY, BackendStandIn.start())
    }

    /**
     * Stopping after every test means each test's server() call starts its own backend.
     */
    @After
    fun stop() = BackendStandIn.stop()

    /**
     * Collects every Button under a view depth first, in child order. The callers pair it with
     * single, so a test fails if no button, or more than one, carries the Read label.
     */
    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun firstRunDownloadsTheChosenTranslationAndOpensTheReader() {
        // The test takes the visible bismillah button as the sign that the welcome screen's work
        // is done before the picker opens.
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        waitUntil { welcome.findViewById<View>(R.id.bismillahButton).visibility == View.VISIBLE }

        val intent = Intent(RuntimeEnvironment.getApplication(), TranslationActivity::class.java)
            .putExtra("quran_came_from_welcome", true)
        val activity = Robolectric.buildActivity(TranslationActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as QuranBookAdapter
        // Book rows arrive asynchronously. filterIsInstance skips the other ListItem kinds, so
        // titles holds only book rows, and the assertion message prints them if the English book
        // is missing.
        waitUntil { adapter.currentList.any { it is ListItem.BookItem } }
        val titles = adapter.currentList.filterIsInstance<ListItem.BookItem>().map { it.book.title }
        assertTrue(titles.toString(), titles.contains("The Noble Quran (English)"))

        // RecyclerView binds no holders until it is measured and laid out. An exact 1080x1920 pass
        // binds the rows on screen, so findViewHolderForAdapterPosition can return book 2's
        // holder. If book 2 is absent, indexOfFirst gives -1 and the !! fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = adapter.currentList.indexOfFirst { it is ListItem.BookItem && it.book.id == 2 }
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        val read = buttons(activity.window.decorView).single { it.text == activity.getString(R.string.quran_read) }
        read.performClick()

        // Finishing the picker is the sign the download is done. The started intent must name
        // ReadActivity, and the preferences must hold 2 as the reading book.
        waitUntil { activity.isFinishing }
        assertEquals(ReadActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        val app = RuntimeEnvironment.getApplication()
        assertEquals(2, Preferences(app, Preferences.getDefaultPreferences(app)).getQuranReadingBookId())
    }

    @Test
    fun aDownloadThatBreaksOffKeepsTheTextsOfTheInstalledTranslation() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        waitUntil { welcome.findViewById<View>(R.id.bismillahButton).visibility == View.VISIBLE }
        val activity = Robolectric.buildActivity(TranslationActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), TranslationActivity::class.java).putExtra("quran_came_from_welcome", true)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as QuranBookAdapter
        waitUntil { adapter.currentList.any { it is ListItem.BookItem } }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(adapter.currentList.indexOfFirst { it is ListItem.BookItem && it.book.id == 2 })!!.itemView.performClick()
        buttons(activity.window.decorView).single { it.text == activity.getString(R.string.quran_read) }.performClick()
        waitUntil { activity.isFinishing }
        // A lambda, so the same count of book 2's text rows can run again after the broken
        // extraction and be compared.
        val texts = { App.db!!.databaseHelper.textRuntimeDao.queryBuilder().where().eq("book_id", 2).countOf() }
        val installed = texts()
        assertTrue(installed > 0)

        // the same book downloaded again, the connection lost half way through its file
        GZIPOutputStream(File(App.appContext!!.filesDir, "book_2_again.gz").outputStream()).use {
            it.write("[{\"surah_id\":1,\"index\":1,\"ayat\":1,\"text\":\"In the name".toByteArray())
        }
        // The extractor is called directly with the book id and the name the file was written
        // under in filesDir.
        val result = QuranExtractor.extract(Bundle().apply { putInt("book_id", 2); putString("local_file", "book_2_again.gz") })
        assertFalse(result.getBoolean("success"))
        // An unchanged count shows that the failed extraction did not remove book 2's existing
        // rows.
        assertEquals(installed, texts())
    }

    @Test
    fun aBookListedWithoutAModifiedDateKeepsItsStoredRow() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        waitUntil { welcome.findViewById<View>(R.id.bismillahButton).visibility == View.VISIBLE }
        val activity = Robolectric.buildActivity(TranslationActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), TranslationActivity::class.java).putExtra("quran_came_from_welcome", true)).setup().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as QuranBookAdapter
        waitUntil { adapter.currentList.any { it is ListItem.BookItem } }
        // By now the picker has stored the listed books, so book 2 must have exactly one row
        // before the re-save.
        val dao = App.db!!.databaseHelper.bookRuntimeDao
        val stored = { dao.queryBuilder().where().eq("book_id", 2).countOf() }
        assertEquals(1L, stored())

        // the server lists book 2 again, this time without its modified date
        val response = BooksResponse().apply {
            meta = Meta().apply { code = 200 }
            data = listOf(Data().apply { bookId = 2; title = "The Noble Quran (English)"; languageCode = "en" })
        }
        BookDbRepository(App.db!!, dao).saveBooks("en", response)
        assertEquals(1L, stored())
    }

    @Test
    fun aBookRowWhoseSelectionFlipsStaysTheSameRowWithChangedContent() {
        // Book is built positionally: id 2, title, "en" as language, nulls for most fields, then
        // two booleans and 0L.
        val book = Book(2, "The Noble Quran (English)", null, null, null, "en", null, null, null, null, null, null, null, null, false, true, 0L)
        val row = ListItem.BookItem(2, book, false)
        val callback = QuranBookDiffCallback()
        // The same book with only isSelected changed must count as the same item but with
        // different contents. DiffUtil then keeps the row and rebinds it to show the new
        // selection.
        assertTrue(callback.areItemsTheSame(row, row.copy(isSelected = true)))
        assertFalse(callback.areContentsTheSame(row, row.copy(isSelected = true)))
    }
}
