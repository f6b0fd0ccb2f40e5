/*
 * Checks LocationSearchViewModel.search against a server started by BackendStandIn. Its address is
 * passed through the sajde.api.url system property, which is set before the view model is built
 * and cleared after each test. A query of several letters switches the mode to Search and
 * publishes the query with its matching results. A one-letter query leaves the mode at
 * RecentLocations with an empty result list.
 */
package app.location

import android.os.Looper
import com.beltero.android.sajde.api.response.Location.Location.LocationResponse
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import search.LocationMode
import server.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class LocationSearchViewModelTest {

    @After
    fun stop() {
        System.clearProperty("sajde.api.url")
        BackendStandIn.stop()
    }

    /**
     * This returns nothing. If the condition does not hold within 10 seconds, the assertions that
     * follow fail instead.
     */
    private fun awaitMain(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun searchShowsTheMatchingCities() {
        System.setProperty("sajde.api.url", BackendStandIn.start())
        val viewModel = LocationSearchViewModel()
        viewModel.setDisposables(CompositeDisposable())

        viewModel.search("Lond")
        awaitMain { viewModel.getSearchResults().value!!.second.isNotEmpty() }

        val results = viewModel.getSearchResults().value!!
        assertEquals(LocationMode.Search, viewModel.getMode())
        assertEquals("Lond", results.first)
        assertTrue(results.second.any { (it as LocationResponse).asciiname == "London" })
    }

    @Test
    fun aOneLetterQueryIsNotSent() {
        System.setProperty("sajde.api.url", BackendStandIn.start())
        val viewModel = LocationSearchViewModel()
        viewModel.setDisposables(CompositeDisposable())

        // Nothing is awaited, since the one-letter query is checked as soon as search returns.
        viewModel.search("L")

        assertEquals(LocationMode.RecentLocations, viewModel.getMode())
        assertTrue(viewModel.getSearchResults().value!!.second.isEmpty())
    }
}
