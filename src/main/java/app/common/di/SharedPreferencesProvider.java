package app.common.di;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class SharedPreferencesProvider implements cm.d_2 {
    public static SharedPreferences provideSharedPreferences(Context context) {
        // The SharedPreferences instance comes from CommonModule.provideSharedPreferences for this
        // context.
        return (SharedPreferences) cm.c_2.c(CommonModule.INSTANCE.provideSharedPreferences(context));
    }
}
