/*
 * Tests IconPickerViewModel with a LauncherIconProvider over its own appearance preferences and a
 * PaywallService that reports an empty SubscriptionState and throws on purchase or restore.
 * Selecting an icon emits a UiEvent. For a free icon that event is ApplyIcon, and
 * applySelectedIcon then enables that icon's alias component and saves its name. For a Plus icon
 * the event is ShowPaywall, and the saved name and aliases stay as they were. enabledAliases reads
 * the package manager's enabled setting for the component named after each icon key.
 */
package app.launcher

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.billing.PaywallService
import app.billing.PlansResult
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import wallpaper.PresetRepository

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IconPickerViewModelTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val iconProvider = LauncherIconProvider(context, AppearancePreferences(context.getSharedPreferences("appearance", Context.MODE_PRIVATE)))

    /** A free user: the state the app holds before any customer info says otherwise. */
    private val unpaid = object : PaywallService {
        override fun init() = Unit
        override fun subscriptionState(cacheFetchPolicy: CacheFetchPolicy): StateFlow<SubscriptionState> =
            MutableStateFlow(SubscriptionState.empty)
        override suspend fun fetchPlans() = PlansResult(emptyList())
        override suspend fun purchase(activity: Activity, params: PurchaseParams): CustomerInfo = error("unpaid")
        override suspend fun restorePurchases(): CustomerInfo = error("unpaid")
    }

    private val viewModel = IconPickerViewModel(
        PresetRepository(context, Preferences(context, PreferenceManager.getDefaultSharedPreferences(context))),
        iconProvider,
        unpaid,
    )

    /**
     * A collector is started on viewModelScope before iconItems.value is polled, and every call
     * launches one more collector. The main looper is idled up to 100 times, 10 ms apart, until
     * items appear; otherwise the test fails with "no icons".
     */
    private fun items(): List<IconItem> {
        viewModel.viewModelScope.launch { viewModel.iconItems.collect {} }
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.iconItems.value.items.isNotEmpty()) return viewModel.iconItems.value.items
            Thread.sleep(10)
        }
        error("no icons")
    }

    /**
     * A key counts only when its component is explicitly in the ENABLED state; the default state
     * does not count.
     */
    private fun enabledAliases(): List<String> = iconProvider.icons.map { icon -> icon.key }.filter { key ->
        context.packageManager.getComponentEnabledSetting(ComponentName(context.packageName, "com.beltero.android.sajde.$key")) ==
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
    }

    @Test
    fun pickingAFreeIconEnablesOnlyItsAlias() {
        viewModel.selectIcon(items().first { it.icon.key == "GreenIcon" })
        // runBlocking waits for the first event that the selection emitted.
        assertEquals(IconPickerViewModel.UiEvent.ApplyIcon, runBlocking { viewModel.events.first() })

        viewModel.applySelectedIcon()

        assertEquals(listOf("GreenIcon"), enabledAliases())
        // DefaultIcon must be explicitly DISABLED, not just left in its default state.
        assertEquals(
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            context.packageManager.getComponentEnabledSetting(ComponentName(context.packageName, "com.beltero.android.sajde.DefaultIcon"))
        )
        assertEquals("GreenIcon", iconProvider.getSavedIconName())
        // the list is rebuilt off the main thread (Dispatchers.Default): the highlight moves once that is done
        val current = { items().single { it.isCurrent }.icon.key }
        // current calls items each time, so up to 1000 polls 10 ms apart wait for the rebuilt
        // list.
        repeat(1000) { if (current() != "GreenIcon") Thread.sleep(10) }
        assertEquals("GreenIcon", current())
    }

    @Test
    fun aPlusIconIsRefusedWhileUnpaid() {
        viewModel.selectIcon(items().first { it.icon.key == "GoldIcon" })

        assertEquals(IconPickerViewModel.UiEvent.ShowPaywall, runBlocking { viewModel.events.first() })
        // The saved name stays DefaultIcon, the value the provider reports before any icon is
        // applied.
        assertEquals("DefaultIcon", iconProvider.getSavedIconName())
        assertEquals(emptyList<String>(), enabledAliases().filter { key -> key == "GoldIcon" })
    }
}
