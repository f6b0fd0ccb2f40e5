package com.beltero.android.sajde;

import android.content.SharedPreferences;

import app.billing.PaywallService;
import app.language.LanguageManager;
import app.launcher.LauncherIconProvider;

import com.beltero.android.sajde.common.util.Analytics;
import com.beltero.android.sajde.common.util.Preferences;

/**
 * Static setters that fill App fields. Method names do not match the fields they set, so go by
 * each body. Every call assigns the value as given and overwrites the field.
 */
public abstract class AppInjector2 {
   public static void injectConfigStore(App instance, Analytics configStore) {
      instance.analytics = configStore;
   }

   public static void injectAnalytics(App instance, LanguageManager analytics) {
      instance.languageProvider = analytics;
   }

   public static void injectAuth(App instance, LauncherIconProvider launcherIconProvider) {
      instance.launcherIconProvider = launcherIconProvider;
   }

   public static void injectNotifications(App instance, PaywallService notifications) {
      instance.paywall = notifications;
   }

   public static void injectPreferences(App instance, Preferences preferences) {
      instance.preferences = preferences;
   }

   public static void injectSharedPreferences(App instance, SharedPreferences sharedPreferences) {
      instance.sharedPreferences = sharedPreferences;
   }
}
