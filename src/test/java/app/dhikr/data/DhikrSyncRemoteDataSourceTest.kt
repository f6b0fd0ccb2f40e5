/*
 * Drives DhikrSyncRemoteDataSource through a Retrofit DhikrService using the Gson converter, with
 * the base URL taken from BaseUrlOverride.orDefault given the address that BackendStandIn.start
 * returns. The server is stopped after each test. One test sends counts for jamaat 101 from two
 * users and reads the group total and participant count, and the other expects null for an unknown
 * jamaat.
 */
package app.dhikr.data

import app.api.BaseUrlOverride
import app.dhikr.api.DhikrService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.BackendStandIn

class DhikrSyncRemoteDataSourceTest {
    private val source = DhikrSyncRemoteDataSource(
        Retrofit.Builder()
            .baseUrl(BaseUrlOverride.orDefault(BackendStandIn.start()))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DhikrService::class.java)
    )

    @After
    fun stop() = BackendStandIn.stop()

    @Test
    fun sendsPendingCountsAndGetsTheGroupTotal() = runBlocking {
        assertEquals(5L, source.insertEvent(101, "user-a", "1.0", 5)!!.amount)
        // After user-a's 5, user-b's 2 brings the total to 7 from two participants.
        val second = source.insertEvent(101, "user-b", "1.0", 2)!!
        assertEquals(7L, second.amount)
        assertEquals(2L, second.participants)
    }

    @Test
    fun unknownJamaatIsAFailure() = runBlocking {
        // the server answers meta.code 404, which the source turns into null
        assertNull(source.insertEvent(999, "user-a", "1.0", 1))
    }
}
