package app.prayer.ui;

import com.beltero.android.sajde.common.util.Analytics;
import com.beltero.android.sajde.common.util.Preferences;
import app.language.LanguageManager;

/**
 * Each method writes one AboutFragment field directly, so those fields cannot be private to
 * AboutFragment.
 */
public abstract class SettingsInjector {

    public static void injectUtilProvider(AboutFragment instance, Analytics utilProvider) {
        instance.analytics = utilProvider;
    }

    public static void injectColorProvider(AboutFragment instance, LanguageManager colorProvider) {
        instance.languageProvider = colorProvider;
    }

    public static void injectPreferences(AboutFragment instance, Preferences preferences) {
        instance.preferences = preferences;
    }
}
