package app.di2;

import app.page.PageProvider;
import app.quran.data.QuranDataSource;

public abstract class CategoryModule implements dagger.internal.Factory {

    /**
     * A null result passes the cast; any other non-QuranDataSource result throws.
     */
    public static QuranDataSource provide(PageProvider pageProvider) {
        return (QuranDataSource) dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePageRepository(pageProvider));
    }
}
