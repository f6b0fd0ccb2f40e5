/*
 * Static setters that store analytics and the wallpaper drawable factory directly into
 * SetupLocationActivity's package-visible fields.
 */
package com.beltero.android.sajde.location;

import com.beltero.android.sajde.common.util.Analytics;

import wallpaper.WallpaperDrawableFactory;

public abstract class SetupLocationMembersInjector {
  public static void injectAnalytics(SetupLocationActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectBgManager(SetupLocationActivity instance,
      WallpaperDrawableFactory bgManager) {
    instance.bgManager = bgManager;
  }
}
