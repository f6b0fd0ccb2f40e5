package app.di2;

import app.page.PageProvider;
import app.page.PageRepository;

public abstract class CategoryModule implements cm.d_2 {

    /**
     * A null result passes the cast; any other non-PageRepository result throws.
     */
    public static PageRepository provide(PageProvider pageProvider) {
        return (PageRepository) cm.c_2.c(NetworkModule.instance.providePageRepository(pageProvider));
    }
}
