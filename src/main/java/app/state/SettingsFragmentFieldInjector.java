/*
 * Writes the given LanguageManager directly into the SurahReadFragment's languageProvider field,
 * through a method named setPlaybackController.
 */
package app.state;

import app.language.LanguageManager;
import com.beltero.android.sajde.quran2.ui.SurahReadFragment;

public abstract class SettingsFragmentFieldInjector {

  public static void setPlaybackController(SurahReadFragment instance,
      LanguageManager value) {
    instance.languageProvider = value;
  }
}
