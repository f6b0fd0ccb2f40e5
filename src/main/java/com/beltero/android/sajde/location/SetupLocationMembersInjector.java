package com.beltero.android.sajde.location;

import com.beltero.android.sajde.common.util.Analytics;

import wallpaper.WallpaperDrawableFactory;

/**
 * Static setters writing dependencies straight into the activity's fields. A later call replaces
 * the value.
 */
public abstract class SetupLocationMembersInjector {
  public static void injectHelper(SetupLocationActivity instance, Analytics helper) {
    instance.analytics = helper;
  }

  public static void injectDelegate(SetupLocationActivity instance,
      WallpaperDrawableFactory delegate) {
    instance.bgManager = delegate;
  }
}
