/*
 * Supplies the RemoteConfigManager returned by CommonModule.provideRemoteConfig, rejecting null
 * via checkNotNullFromProvides; get() delegates to provideClock on every call.
 */
package app.common.di;

import app.remoteconfig2.RemoteConfigManager;

public final class ClockProvider implements dagger.internal.Factory {
    public static RemoteConfigManager provideClock() {
        return (RemoteConfigManager) dagger.internal.Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.provideRemoteConfig());
    }

    @Override
    public RemoteConfigManager get() {
        return provideClock();
    }
}
