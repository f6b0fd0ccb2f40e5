package preferenceinjectors;

import com.beltero.android.sajde.preferences.PreferenceActivity;

/**
 * Receives a PreferenceActivity so its dependencies can be set on it.
 */
public interface PreferenceActivityInjector {
    void inject(PreferenceActivity instance);
}
