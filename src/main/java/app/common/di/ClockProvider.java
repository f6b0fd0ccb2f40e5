package app.common.di;

import app.remoteconfig2.RemoteConfigManager;

public final class ClockProvider implements cm.d_2 {
    public static RemoteConfigManager provideClock() {
        return (RemoteConfigManager) cm.c_2.c(CommonModule.INSTANCE.provideRemoteConfig());
    }

    @Override
    public RemoteConfigManager get() {
        // Each get() delegates to provideClock, and this class keeps no RemoteConfigManager.
        return provideClock();
    }
}
