/*
 * Returns the SharedPreferences that CommonModule.provideSharedPreferences creates for a Context,
 * throwing a NullPointerException when that method returns null.
 */
package app.common.di;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class SharedPreferencesProvider implements dagger.internal.Factory {
    public static SharedPreferences provideSharedPreferences(Context context) {
        return (SharedPreferences) dagger.internal.Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.provideSharedPreferences(context));
    }
}
