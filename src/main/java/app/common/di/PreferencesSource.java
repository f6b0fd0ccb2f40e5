/*
 * Interface whose one method, getPreferenceStore, returns a LanguageManager.
 */
package app.common.di;

import app.language.LanguageManager;

public interface PreferencesSource {
    LanguageManager getPreferenceStore();
}
