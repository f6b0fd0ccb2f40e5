/*
 * Robolectric tests of the prayer sound picker with a PaywallService that reports an empty
 * SubscriptionState. They check that a Plus sound cannot be picked, that a free one can, and that
 * the chosen free one shows a visible check box once bound to its row. Each test builds a fresh
 * view model over the real DaltaraProvider and the default shared preferences. It reads the view
 * model's uiState and eventFlow with first().
 */
package app.daltara

import android.app.Activity
import android.app.Application
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.SavedStateHandle
import androidx.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import app.billing.PaywallService
import app.billing.PlansResult
import app.prayer.PrayerSoundViewHolder
import app.ui.binding.SoundItemBinding
import com.beltero.android.sajde.common.util.CoroutineScopeHolder
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.models.DaltaraProvider
import com.beltero.android.sajde.paywall.SubscriptionState
import com.revenuecat.purchases.CacheFetchPolicy
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchaseParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Runs under a plain Application instead of any application class the manifest declares.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrayerSoundViewModelTest {

    /** A user without Plus, as the billing stand-in answers. */
    private val unpaid = object : PaywallService {
        override fun init() {}
        // Returns a new flow holding the empty state on each call, which the view model reads as a
        // user without Plus.
        override fun subscriptionState(cacheFetchPolicy: CacheFetchPolicy): StateFlow<SubscriptionState> =
            MutableStateFlow(SubscriptionState.empty)
        override suspend fun fetchPlans(): PlansResult = PlansResult(emptyList())
        // Purchase and restore throw, so a test that reached either of them would fail.
        override suspend fun purchase(activity: Activity, params: PurchaseParams): CustomerInfo = error("not bought")
        override suspend fun restorePurchases(): CustomerInfo = error("not bought")
    }

    private fun viewModel(): PrayerSoundViewModel {
        val context = RuntimeEnvironment.getApplication()
        // Unconfined runs the provider's coroutines at once on the calling thread until they first
        // suspend, so the sound list is ready without turning a looper.
        val scope = object : CoroutineScopeHolder {
            override fun getScope(): CoroutineScope = CoroutineScope(Dispatchers.Unconfined)
        }
        val provider = DaltaraProvider(context, scope, Preferences(context, PreferenceManager.getDefaultSharedPreferences(context)))
        // The prayer id reaches the view model through the saved state under EXTRA_PRAYER_ID.
        return PrayerSoundViewModel(SavedStateHandle(mapOf("EXTRA_PRAYER_ID" to 2)), provider, unpaid)
    }

    @Test
    fun plusSoundCannotBeChosenWhileUnpaid() = runBlocking {
        val vm = viewModel()
        val items = vm.uiState.first()
        // The list must hold at least one Plus and one free sound, otherwise first throws and the
        // test fails here.
        val plus = items.first { (it.sound as app.lorbetor.Daltara).isPlus }
        val free = items.first { !(it.sound as app.lorbetor.Daltara).isPlus }

        assertFalse(plus.isPlayable)
        // Selecting a locked item emits Locked and leaves the current adhan unchanged. The
        // saveSelection call after it must not store the locked sound either.
        vm.selectItem(plus)
        assertEquals(PrayerSoundViewModel.Event.Locked, vm.eventFlow.first())
        assertTrue(vm.getCurrentAdhan() != plus.sound)
        vm.saveSelection()
        assertTrue("leaving the picker keeps a locked sound out", vm.getCurrentAdhan() != plus.sound)

        assertTrue(free.isPlayable)
        // Selecting a free item emits Unlocked and makes that sound the current adhan at once.
        vm.selectItem(free)
        assertEquals(PrayerSoundViewModel.Event.Unlocked, vm.eventFlow.first())
        assertEquals(free.sound, vm.getCurrentAdhan())
    }

    @Test
    fun theChosenFreeSoundShowsItsCheckMark() = runBlocking {
        val vm = viewModel()
        val free = vm.uiState.first().first { !(it.sound as app.lorbetor.Daltara).isPlus }
        vm.selectItem(free)
        // uiState is read again after the selection, to get the item rebuilt with isSelected set.
        val chosen = vm.uiState.first().first { it.sound.id == free.sound.id }
        assertTrue(chosen.isSelected)

        // Inflates the real row layout with no parent, so the test checks the holder's bind and
        // not only the state.
        val binding = SoundItemBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()), null, false)
        // The empty lambda is the holder's click action, which binding does not need.
        PrayerSoundViewHolder(binding) {}.bind(chosen)
        assertEquals("the chosen sound is ticked", View.VISIBLE, binding.checkBox.visibility)
    }
}
