package quraninjectors;

import com.beltero.android.sajde.quran.TranslationActivity;

/**
 * Receives a TranslationActivity so its dependencies can be set on it.
 */
public interface TranslationActivityInjector {
    void inject(TranslationActivity instance);
}
