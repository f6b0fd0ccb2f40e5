/*
 * Static provider that obtains the AdhanTextRepository from AppModule's provideLocalStore using a
 * Context, then runs it through a not-null provider check before casting.
 */
package app.injection;

import android.content.Context;
import app.battery.levels.AdhanTextRepository;
import di.provider.Preconditions;
import di.provider.ScopedProvider;

public abstract class CacheModule implements ScopedProvider {
    public static AdhanTextRepository provideAdhanTextRepository(Context context) {
        return (AdhanTextRepository) Preconditions.checkProvidesNotNull(AppModule.INSTANCE.provideLocalStore(context));
    }
}
