package app.di2;

import com.beltero.android.sajde.common.util.Preferences;
import com.beltero.android.sajde.models.quran.FontProvider;

public abstract class FontProviderModule implements cm.d_2 {

    /**
     * The cast throws ClassCastException unless the result is a FontProvider or null.
     */
    public static FontProvider provide(Preferences preferences) {
        return (FontProvider) cm.c_2.c(DataModule.instance.provideFontProvider(preferences));
    }
}
