/*
 * Checks that SyncJamaatDhikrUseCase does not hold up local counting while its server request is
 * in flight. The test seeds a dhikr, a jamaat dhikr with id 10 and two pending counts. It then
 * replaces the remote EventDao with an object that signals when it is called and returns only once
 * the test completes a deferred. A third count is made while that call hangs. After the answer
 * arrives, one pending count must remain and nothing may be left unsynced.
 */
package app.dhikr.usecase

import androidx.room.Room
import app.data.zikr.SyncDao
import app.dhikr.DhikrStatus
import app.dhikr.DhikrTypeId
import app.dhikr.data.DhikrSyncRepositoryImpl
import app.dhikr.data.EventDao
import app.dhikr.data.JamaatDhikrRepositoryImpl
import app.dhikr3.DhikrEntity
import app.dhikr3.JamaatDhikrEntity
import com.beltero.android.sajde.common.util.PreferencesHolder
import com.beltero.android.sajde.dhikr.data.api.response.JamaatDhikrSyncData
import com.beltero.android.sajde.dhikr.data.db.DhikrDatabase
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SyncJamaatDhikrUseCaseTest {
    private val context = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(context, DhikrDatabase::class.java).build()
    private val syncDao: SyncDao = db.getSyncDao()
    private val records = DhikrSyncRepositoryImpl(syncDao)

    init {
        PreferencesHolder.initPreferences(context.getSharedPreferences("test", 0))
    }

    @After
    fun close() = db.close()

    @Test
    fun countingGoesOnWhileTheServerIsAnswering() = runBlocking {
        // This database is built without allowMainThreadQueries, so the seeding DAO calls run on
        // Dispatchers.IO.
        withContext(Dispatchers.IO) {
            db.getDownloadDao().insert(DhikrEntity(1, DhikrStatus.ACTIVE, "سبحان الله", 1, 1L, null, null, "{}", false, 33, listOf(DhikrTypeId(1))))
            db.getChunkDao().insert(JamaatDhikrEntity(10, 1, DhikrStatus.ACTIVE, 0L, null, 1000, 0, 0, 1L, "j10", "{}"))
            records.incrementPending(10)
            records.incrementPending(10)
        }
        // called tells the test that the request has started. answer keeps the request open until
        // the test completes it, so the third count is sure to fall inside the request.
        val called = CompletableDeferred<Unit>()
        val answer = CompletableDeferred<JamaatDhikrSyncData?>()
        val remote = object : EventDao {
            override suspend fun insertEvent(ts: Long, name: String, details: String, user: Int): JamaatDhikrSyncData? {
                called.complete(Unit)
                return answer.await()
            }
        }
        val useCase = SyncJamaatDhikrUseCase(Dispatchers.IO, db, JamaatDhikrRepositoryImpl(db, db.getChunkDao()), records, remote)
        // execute runs in its own coroutine so the test can keep acting while the request is
        // pending.
        val sync = launch(Dispatchers.IO) { useCase.execute(SyncJamaatDhikrUseCase.Params(10)) }
        called.await()

        // the user counts once more while the request is out
        val count = async(Dispatchers.IO) { records.incrementPending(10) }
        // If the increment had to wait for the server's answer, it would not finish within 30
        // seconds and countedMeanwhile would be false. The answer is completed afterwards in
        // either case, so both the sync and the count can end.
        val countedMeanwhile = withTimeoutOrNull(30_000) { count.await() } != null
        answer.complete(JamaatDhikrSyncData(102, 3))
        sync.join()
        count.await()

        assertTrue("the count waited for the server's answer", countedMeanwhile)
        val stored = withContext(Dispatchers.IO) { syncDao.findByJamaatZikrId(10) }
        // The two counts sent before the request are cleared, which leaves the one made during it
        // as the only pending count. notSynced is back at 0.
        assertEquals(1L, stored.pending)
        assertEquals(0L, stored.notSynced)
    }
}
