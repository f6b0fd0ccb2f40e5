package quraninjectors;

import com.beltero.android.sajde.quran.FontListActivity;

/**
 * Receives a FontListActivity so its dependencies can be set on it.
 */
public interface FontListActivityInjector {
    void inject(FontListActivity instance);
}
