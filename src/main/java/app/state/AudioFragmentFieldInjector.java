/*
 * Writes the given LanguageManager directly into the QuranPageFragment's languageProvider field,
 * although the method is named setPlaybackController.
 */
package app.state;

import app.language.LanguageManager;
import com.beltero.android.sajde.quran2.ui.QuranPageFragment;

public abstract class AudioFragmentFieldInjector {

    public static void setPlaybackController(QuranPageFragment instance,
                                                     LanguageManager value) {
        instance.languageProvider = value;
    }
}
