package app.common.di;

import android.content.Context;

public abstract class ContextProvider implements cm.d_2 {
    public static Context provideContext(Context context) {
        // Returns what CommonModule.provideAppContext derives from the given context, cast to
        // Context.
        return (Context) cm.c_2.c(CommonModule.INSTANCE.provideAppContext(context));
    }
}
