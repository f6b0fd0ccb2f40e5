/*
 * Static setters for an AboutFragment. Each one assigns one dependency, Analytics, a
 * LanguageManager or Preferences, directly to the fragment's field. The calls are independent, and
 * nothing is validated.
 */
package app.prayer.ui;

import com.beltero.android.sajde.common.util.Analytics;
import com.beltero.android.sajde.common.util.Preferences;
import app.language.LanguageManager;

public abstract class SettingsInjector {

    public static void injectAnalytics(AboutFragment instance, Analytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectLanguageProvider(AboutFragment instance, LanguageManager languageProvider) {
        instance.languageProvider = languageProvider;
    }

    public static void injectPreferences(AboutFragment instance, Preferences preferences) {
        instance.preferences = preferences;
    }
}
