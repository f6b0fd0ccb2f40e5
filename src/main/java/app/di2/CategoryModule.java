package app.di2;

import app.page.PageProvider;
import app.page.PageRepository;

public abstract class CategoryModule implements dagger.internal.Factory {

    /**
     * A null result passes the cast; any other non-PageRepository result throws.
     */
    public static PageRepository provide(PageProvider pageProvider) {
        return (PageRepository) dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.instance.providePageRepository(pageProvider));
    }
}
