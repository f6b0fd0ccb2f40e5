/*
 * Static helpers that each assign one dependency directly to one MainActivity field, so those
 * fields must be reachable from this package. No helper checks its argument, so a null is stored
 * as given.
 */
package com.beltero.android.sajde;

import android.content.SharedPreferences;

import com.beltero.android.sajde.common.util.Preferences;
import com.beltero.android.sajde.common.util.Analytics;

import app.language.LanguageManager;

import wallpaper.WallpaperDrawableFactory;

public abstract class MainActivityFieldInjector {

  public static void injectPreferences(MainActivity activity, Preferences preferences) {
    activity.preferences = preferences;
  }

  public static void injectLanguageProvider(MainActivity activity, LanguageManager languageProvider) {
    activity.languageProvider = languageProvider;
  }

  public static void injectAnalytics(MainActivity activity, Analytics analytics) {
    activity.analytics = analytics;
  }

  public static void injectSharedPreferences(MainActivity activity, SharedPreferences sharedPreferences) {
    activity.sharedPreferences = sharedPreferences;
  }

  /**
   * The bgManager field receives a WallpaperDrawableFactory.
   */
  public static void injectBgManager(MainActivity activity, WallpaperDrawableFactory bgManager) {
    activity.bgManager = bgManager;
  }
}
