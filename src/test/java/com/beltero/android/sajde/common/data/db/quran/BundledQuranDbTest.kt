/*
 * Copies the bundled Quran database out of the assets with StorageHelper and opens the copy as
 * ArabicQuranDB. It checks that the data runs from the first ayat to the last range, that it finds
 * one ayah by index, and that a phrase search returns a fixed count. The database is closed in
 * finally, so a failed assertion still releases it.
 */
package com.beltero.android.sajde.common.data.db.quran

import android.app.Application
import androidx.room.Room
import com.beltero.android.sajde.common.util.StorageHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The bundled assets/quran DB, copied the way PrepareQuranDatabase does it, opens as ArabicQuranDB. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BundledQuranDbTest {

    @Test
    fun copiedAssetOpensWithTheWholeQuranAndSearchMatches() {
        val context = RuntimeEnvironment.getApplication()
        StorageHelper.copyQuranDbFromAssets(context, "quran_arabic.v4.db")
        // Room is pointed at the deviceProtectedContext under the same file name that was passed
        // to the copy.
        val db = Room.databaseBuilder(with(StorageHelper) { context.deviceProtectedContext }, ArabicQuranDB::class.java, "quran_arabic.v4.db")
            .addMigrations(ArabicQuranDB.migration6To7)
            .allowMainThreadQueries()
            .build()
        try {
            val dao = db.getQuranDao()
            assertEquals(listOf(1, 2, 3, 4, 5, 6, 7), dao.findRange(1, 1, 7).map { it.ayat })
            // Indexes 6231 through 6236 must hold ayat 1 to 6, in order.
            assertEquals((1..6).toList(), dao.findRange(1, 6231, 6236).map { it.ayat })
            assertEquals("قُلۡ هُوَ ٱللَّهُ أَحَدٌ", dao.findByIndex(6222).text)
            assertEquals(4, dao.countMatches("%ٱلرَّحۡمَٰنِ ٱلرَّحِيمِ%"))
        } finally {
            db.close()
        }
    }
}
