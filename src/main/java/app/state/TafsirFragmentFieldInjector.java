/*
 * Stores the given ScreenSize directly into the QuranPagerDialogFragment's settings field through
 * a single static setter.
 */
package app.state;

import com.beltero.android.sajde.common.util.ScreenSize;
import com.beltero.android.sajde.quran2.ui.QuranPagerDialogFragment;

public abstract class TafsirFragmentFieldInjector {

    public static void setSettings(QuranPagerDialogFragment instance,
                                           ScreenSize value) {
        instance.settings = value;
    }
}
