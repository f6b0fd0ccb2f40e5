/*
 * Writes the given WallpaperDrawableFactory directly into a WelcomeFragment's bgManager field.
 */
package app.dhikr.screen;

import wallpaper.WallpaperDrawableFactory;

public abstract class ItemFields {

  public static void setRouter(WelcomeFragment instance, WallpaperDrawableFactory wallpaperDrawableFactory) {
    instance.bgManager = wallpaperDrawableFactory;
  }
}
