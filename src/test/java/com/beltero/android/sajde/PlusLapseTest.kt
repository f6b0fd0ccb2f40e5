package com.beltero.android.sajde

import android.content.Intent
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfo
import com.revenuecat.purchases.EntitlementInfos
import com.revenuecat.purchases.Purchases
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The store's customer info, with or without an active Plus entitlement (set by a test's own call only). */
internal fun customer(plus: Boolean) = CustomerInfo(
    originalAppUserId = "\$RCAnonymousID:00aa11bb22cc33dd",
    activeSubscriptions = if (plus) setOf("plus_monthly") else emptySet(),
    entitlements = EntitlementInfos(mapOf("plus" to EntitlementInfo("plus", plus, plus, null, null, null))),
    managementURL = null,
)

/** M3: when Plus lapses (the store's customer info no longer active), the Plus wallpaper, icon and adhan revert to free ones. */
@RunWith(RobolectricTestRunner::class)
class PlusLapseTest {
    private val app get() = RuntimeEnvironment.getApplication() as App

    @After
    fun unpaid() = Purchases.sharedInstance.setCustomerInfoForTest(customer(plus = false))

    @Test
    fun plusChoicesRevertWhenPlusLapses() {
        Purchases.sharedInstance.setCustomerInfoForTest(customer(plus = true))
        assertTrue(app.paywall.subscriptionState().value.isPlus)

        // the choices the wallpaper, icon and sound pickers save while Plus is active
        val component = app.generatedComponent() as AppSingletonComponent
        val wallpapers = component.presetRepository()
        val icons = component.launcherIconProvider()
        val sounds = component.daltaraProvider()
        wallpapers.setPreset(wallpapers.presets.first { it.isPlus })
        icons.setIcon(icons.icons.first { it.isPlus })
        sounds.setAdhanForPrayer(2, sounds.adhans.first { it.isPlus && it.isAdhan })

        Purchases.sharedInstance.setCustomerInfoForTest(customer(plus = false))

        assertEquals(wallpapers.defaultPreset.resourceName, app.preferences.screenBackground)
        assertEquals("DefaultIcon", icons.getSavedIconName())
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        assertEquals(listOf("com.beltero.android.sajde.DefaultIcon"), app.packageManager.queryIntentActivities(launcher, 0).map { it.activityInfo.name })
        assertEquals(sounds.defaultAdhan, sounds.getAdhanForPrayer(2))
    }
}
