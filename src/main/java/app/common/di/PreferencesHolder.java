/*
 * Interface with one accessor that returns a Preferences instance.
 */
package app.common.di;

import com.beltero.android.sajde.common.util.Preferences;

public interface PreferencesHolder {
    Preferences getPreferences();
}
