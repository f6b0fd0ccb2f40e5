/*
 * Declares one method that receives a QuranPagesFragment to inject into.
 */
package app.state;

import com.beltero.android.sajde.quran2.ui.QuranPagesFragment;

public interface FragmentInjector {
    void injectFragment(QuranPagesFragment quranPagesFragment);
}
