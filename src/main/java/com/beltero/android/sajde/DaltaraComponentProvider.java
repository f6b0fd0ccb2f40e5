/*
 * Static Dagger provider method that passes its three dependencies straight to the AppModule
 * singleton's provideLauncherIconManager and returns the result as AppStartupSync. The class is
 * abstract and defines no get() of its own.
 */
package com.beltero.android.sajde;

import app.launcher.AppStartupSync;
import app.launcher.LauncherIconProvider;

import com.beltero.android.sajde.models.DaltaraProvider;

import wallpaper.PresetRepository;

/** Provides the {@link AppStartupSync} from {@link AppModule}. */
public abstract class DaltaraComponentProvider implements dagger.internal.Factory {

  public static AppStartupSync provideDaltaraComponent(LauncherIconProvider launcherIconProvider,
      DaltaraProvider daltaraRepository, PresetRepository wallpaperRepository) {
    // The null check runs before the cast, so a null result throws here rather than being
    // returned.
    return (AppStartupSync) dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE
        .provideLauncherIconManager(launcherIconProvider,
        daltaraRepository, wallpaperRepository));
  }
}
