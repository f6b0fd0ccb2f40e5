/*
 * Produces a WallpaperPicker from a RemoteConfigManager through
 * CommonModule.provideRemoteRepository, with a null result rejected by checkNotNullFromProvides.
 */
package app.common.di;

import app.remoteconfig2.RemoteConfigManager;

import app.storage.WallpaperPicker;

public abstract class SettingsProvider implements dagger.internal.Factory {
    public static WallpaperPicker provideSettings(RemoteConfigManager remoteConfig) {
        return (WallpaperPicker) dagger.internal.Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.provideRemoteRepository(remoteConfig));
    }
}
