/*
 * Supplies BatteryLevels from AppModule's provideRepository after a not-null check; get simply
 * delegates to the static method, so both paths return the same kind of result.
 */
package app.injection;

import app.battery.levels.BatteryLevels;
import di.provider.Preconditions;
import di.provider.ScopedProvider;

public final class CacheProvider implements ScopedProvider {

    public static BatteryLevels provideBatteryLevels() {
        return (BatteryLevels) Preconditions.checkProvidesNotNull(AppModule.INSTANCE.provideRepository());
    }

    @Override
    public BatteryLevels get() {
        return provideBatteryLevels();
    }
}
