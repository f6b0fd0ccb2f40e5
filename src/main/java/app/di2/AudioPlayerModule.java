/*
 * Dagger factory whose get and static provide both return the PageProvider built by NetworkModule,
 * throwing if it returns null.
 */
package app.di2;

import app.page.PageProvider;

public final class AudioPlayerModule implements dagger.internal.Factory {

    public static PageProvider provide() {
        return (PageProvider) dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePageProvider());
    }

    @Override
    public PageProvider get() {
        return provide();
    }

    public AudioPlayerModule() {}

}
