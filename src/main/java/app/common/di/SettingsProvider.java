package app.common.di;

import app.remoteconfig2.RemoteConfigManager;

import app.storage.WallpaperPicker;

public abstract class SettingsProvider implements cm.d_2 {
    public static WallpaperPicker provideSettings(RemoteConfigManager remoteConfig) {
        // CommonModule.provideRemoteRepository builds the WallpaperPicker from the
        // RemoteConfigManager.
        return (WallpaperPicker) cm.c_2.c(CommonModule.INSTANCE.provideRemoteRepository(remoteConfig));
    }
}
