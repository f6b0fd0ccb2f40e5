/*
 * Checks the gallery and detail view models with real presets and preferences. The PaywallService
 * always reports the empty subscription state, so the user is free throughout. The view models
 * fill their state flows in their own scopes, so await keeps a collector running in the view
 * model's scope and idles the main looper until a predicate holds. The gallery test checks the
 * order of the families, the total item count and that kaaba1 is current by default. The detail
 * tests check that a free apply goes through ShowSetWallpaper and then applyPendingWallpaper,
 * while a Plus apply or any download only raises ShowPaywall.
 */
package app.wallpaper.gallery

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.billing.PaywallService
import app.billing.PlansResult
import app.storage2.CytedorStorage
import app.storage2.ImageSaver
import app.wallpaper2.ImageKind
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.paywall.SubscriptionState
import com.revenuecat.purchases.CacheFetchPolicy
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchaseParams
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import wallpaper.PresetRepository

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WallpaperViewModelTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val preferences = Preferences(context, PreferenceManager.getDefaultSharedPreferences(context))
    private val presets = PresetRepository(context, preferences)

    /** A free user: the state the app holds before any customer info says otherwise. */
    private val unpaid = object : PaywallService {
        override fun init() = Unit
        override fun subscriptionState(cacheFetchPolicy: CacheFetchPolicy): StateFlow<SubscriptionState> =
            MutableStateFlow(SubscriptionState.empty)
        override suspend fun fetchPlans() = PlansResult(emptyList())
        // Purchase and restore throw IllegalStateException, so a test that reaches either one
        // fails with the message unpaid.
        override suspend fun purchase(activity: Activity, params: PurchaseParams): CustomerInfo = error("unpaid")
        override suspend fun restorePurchases(): CustomerInfo = error("unpaid")
    }

    private fun <T> await(flow: StateFlow<T>, scope: kotlinx.coroutines.CoroutineScope, ready: (T) -> Boolean): T {
        // Starts a collector so that a flow shared only while it has subscribers begins producing;
        // the collector lives as long as the view model's scope.
        scope.launch { flow.collect {} }
        // Polls up to 200 times with 10 ms sleeps, about two seconds plus the idling, then throws
        // if the predicate never held.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ready(flow.value)) return flow.value
            Thread.sleep(10)
        }
        error("no value")
    }

    @Test
    fun galleryListsEveryFamilyWithTheDefaultWallpaperCurrent() {
        val viewModel = WallpaperViewModel(context, presets, unpaid)

        // the first rows may come before the presets do: wait for the lists to be filled
        val rows = await(viewModel.rowsFlow, viewModel.viewModelScope) { event ->
            event.items.filterIsInstance<WallpaperRow.ListItem>().let { it.isNotEmpty() && it.all { list -> list.items.isNotEmpty() } }
        }.items

        val lists = rows.filterIsInstance<WallpaperRow.ListItem>()
        // The first item's type in each list gives the family order: gradient, classic, mecca,
        // aqsa, digital.
        assertEquals(listOf(ImageKind.gradient, ImageKind.classic, ImageKind.mecca, ImageKind.aqsa, ImageKind.digital), lists.map { it.items.first().wallpaper.type })
        // The list sizes must add up to the number of presets in the repository.
        assertEquals(presets.presets.size, lists.sumOf { it.items.size })
        // Exactly one item is marked current, and with nothing set it is kaaba1.
        assertEquals(listOf("kaaba1"), lists.flatMap { it.items }.filter { it.isCurrent }.map { it.wallpaper.resourceName })
    }

    /**
     * Opens the detail view model on the preset named by jumpTo, passed in SavedStateHandle under
     * EXTRA_JUMP_TO_WALLPAPER.
     */
    private fun detail(jumpTo: String) = WallpaperDetailViewModel(
        SavedStateHandle(mapOf("EXTRA_JUMP_TO_WALLPAPER" to jumpTo)), presets, ImageSaver(context, CytedorStorage(context)), unpaid,
    )

    @Test
    fun aFreeWallpaperApplies() {
        val viewModel = detail("wallpaper_gradient2")
        val state = await(viewModel.uiState, viewModel.viewModelScope) { it.items.isNotEmpty() }
        // Applies whatever wallpaper sits on the page the view model opened on.
        val gradient = state.items[state.currentPage].wallpaper

        viewModel.onApplyClicked(gradient)
        // first() waits for the next event; if onApplyClicked emitted none, runBlocking would
        // block the test here.
        assertEquals(WallpaperDetailViewModel.DetailEvent.ShowSetWallpaper, runBlocking { viewModel.events.first() })
        // The presets and preferences below are checked only after this second step, which applies
        // the wallpaper that onApplyClicked left pending.
        viewModel.applyPendingWallpaper()

        assertEquals("wallpaper_gradient2", presets.getCurrentPreset().resourceName)
        assertEquals("wallpaper_gradient2", preferences.screenBackground)
    }

    @Test
    fun aPlusWallpaperAndAnyDownloadAskForPlusWhileUnpaid() {
        val viewModel = detail("wallpaper_aqsa1")
        val aqsa = presets.findPreset("wallpaper_aqsa1")
        // Guards the premise: the test means nothing if this preset is not a Plus one.
        assertTrue(aqsa.isPlus)

        viewModel.onApplyClicked(aqsa)
        assertEquals(WallpaperDetailViewModel.DetailEvent.ShowPaywall, runBlocking { viewModel.events.first() })
        // A download asks for Plus while the user is free, even for a free preset.
        viewModel.onDownloadClicked(presets.findPreset("wallpaper_gradient1"))
        assertEquals(WallpaperDetailViewModel.DetailEvent.ShowPaywall, runBlocking { viewModel.events.first() })

        // No apply is left pending and the current preset is still the default, kaaba1.
        assertNull(viewModel.pendingSetWallpaper)
        assertEquals("kaaba1", presets.getCurrentPreset().resourceName)
    }
}
