package app.common.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltero.android.sajde.common.util.Preferences;

public abstract class PreferencesProvider implements cm.d_2 {
    public static Preferences providePreferences(Context context, SharedPreferences sharedPreferences) {
        // The context and the SharedPreferences both go to CommonModule.providePreferences to
        // build Preferences.
        return (Preferences) cm.c_2.c(CommonModule.INSTANCE.providePreferences(context, sharedPreferences));
    }
}
