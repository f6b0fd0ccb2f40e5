/*
 * Declares one method that receives a SurahReadFragment to inject into.
 */
package app.state;

import com.beltero.android.sajde.quran2.ui.SurahReadFragment;

public interface SettingsFragmentInjector {
  void injectSettingsFragment(SurahReadFragment surahReadFragment);
}
