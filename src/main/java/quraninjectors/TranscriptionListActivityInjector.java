package quraninjectors;

import com.beltero.android.sajde.quran.TranscriptionListActivity;

/**
 * Receives a TranscriptionListActivity so its dependencies can be set on it.
 */
public interface TranscriptionListActivityInjector {
    void inject(TranscriptionListActivity instance);
}
