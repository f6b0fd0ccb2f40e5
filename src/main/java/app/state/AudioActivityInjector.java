/*
 * Declares one method that receives a QuranPageFragment to inject into.
 */
package app.state;

import com.beltero.android.sajde.quran2.ui.QuranPageFragment;

public interface AudioActivityInjector {
    void injectAudioFragment(QuranPageFragment quranPageFragment);
}
