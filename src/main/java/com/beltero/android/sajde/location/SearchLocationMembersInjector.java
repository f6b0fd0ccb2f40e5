/*
 * Static setters that write the analytics, wallpaper drawable factory and preferences instances
 * straight into SearchLocationActivity's package-visible fields, one field per method.
 */
package com.beltero.android.sajde.location;

import com.beltero.android.sajde.common.util.Analytics;
import com.beltero.android.sajde.common.util.Preferences;

import wallpaper.WallpaperDrawableFactory;

public abstract class SearchLocationMembersInjector {
  public static void injectAnalytics(SearchLocationActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectBgManager(SearchLocationActivity instance,
      WallpaperDrawableFactory bgManager) {
    instance.bgManager = bgManager;
  }

  public static void injectPreferences(SearchLocationActivity instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
