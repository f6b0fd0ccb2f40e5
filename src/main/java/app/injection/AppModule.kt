/*
 * Factory functions that build a new BatteryLevels, or an AdhanTextRepository bound to the given
 * context, on each call.
 */
package app.injection

import android.content.Context
import app.battery.levels.AdhanTextRepository
import app.battery.levels.BatteryLevels

object AppModule {

    fun provideRepository(): BatteryLevels {
        return BatteryLevels()
    }

    fun provideLocalStore(appContext: Context): AdhanTextRepository {
        return AdhanTextRepository(appContext)
    }
}
