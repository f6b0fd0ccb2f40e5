/*
 * Builds a Preferences object from a Context and a SharedPreferences through
 * CommonModule.providePreferences; the result is null-checked by Dagger and cast, so null throws.
 */
package app.common.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltero.android.sajde.common.util.Preferences;

public abstract class PreferencesProvider implements dagger.internal.Factory {
    public static Preferences providePreferences(Context context, SharedPreferences sharedPreferences) {
        return (Preferences) dagger.internal.Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.providePreferences(context, sharedPreferences));
    }
}
