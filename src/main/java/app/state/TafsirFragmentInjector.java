/*
 * Declares one method that receives a QuranPagerDialogFragment to inject into.
 */
package app.state;

import com.beltero.android.sajde.quran2.ui.QuranPagerDialogFragment;

public interface TafsirFragmentInjector {
    void injectTafsirFragment(QuranPagerDialogFragment quranPagerDialogFragment);
}
