/*
 * Fills App's analytics, language, launcher icon, preferences, shared preferences and paywall
 * dependencies with one static setter per field, with no checks and no required order of calls.
 */
package com.beltero.android.sajde;

import android.content.SharedPreferences;

import app.billing.PaywallService;
import app.language.LanguageManager;
import app.launcher.LauncherIconProvider;

import com.beltero.android.sajde.common.util.Analytics;
import com.beltero.android.sajde.common.util.Preferences;

/**
 * Static setters that fill App fields; injectNotifications sets the paywall field. Every call
 * assigns the value as given and overwrites the field.
 */
public abstract class AppInjector2 {
   public static void injectAnalytics(App instance, Analytics analytics) {
      instance.analytics = analytics;
   }

   /**
    * A LanguageManager is stored in the field named languageProvider.
    */
   public static void injectLanguageProvider(App instance, LanguageManager languageProvider) {
      instance.languageProvider = languageProvider;
   }

   public static void injectLauncherIconProvider(App instance, LauncherIconProvider launcherIconProvider) {
      instance.launcherIconProvider = launcherIconProvider;
   }

   public static void injectNotifications(App instance, PaywallService notifications) {
      instance.paywall = notifications;
   }

   public static void injectPreferences(App instance, Preferences preferences) {
      instance.preferences = preferences;
   }

   /**
    * The raw SharedPreferences goes into its own field, apart from the Preferences wrapper, so the
    * two are set by separate calls and can differ.
    */
   public static void injectSharedPreferences(App instance, SharedPreferences sharedPreferences) {
      instance.sharedPreferences = sharedPreferences;
   }
}
