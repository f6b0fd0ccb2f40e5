/*
 * Passes a Context through CommonModule.provideAppContext and returns the result, throwing if it
 * is null.
 */
package app.common.di;

import android.content.Context;

public abstract class ContextProvider implements dagger.internal.Factory {
    public static Context provideContext(Context context) {
        return (Context) dagger.internal.Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.provideAppContext(context));
    }
}
