/*
 * Supplies a FontProvider that DataModule builds from the app Preferences; the returned value must
 * pass Dagger's null check before the cast.
 */
package app.di2;

import com.beltero.android.sajde.common.util.Preferences;
import com.beltero.android.sajde.models.quran.FontProvider;

public abstract class FontProviderModule implements dagger.internal.Factory {

    public static FontProvider provide(Preferences preferences) {
        return (FontProvider) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideFontProvider(preferences));
    }
}
