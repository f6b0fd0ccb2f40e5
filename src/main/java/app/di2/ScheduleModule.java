package app.di2;

import com.beltero.android.sajde.common.util.ScreenSize;

import app.page.PageDisplayInfo;
import app.page.PageProvider;

public abstract class ScheduleModule implements cm.d_2 {
    /**
     * Static, so it needs no instance; a result of another type fails the cast.
     */
    public static PageDisplayInfo provide(PageProvider pageProvider, ScreenSize screenSize) {
        return (PageDisplayInfo) cm.c_2.c(NetworkModule.instance.providePageDisplayInfo(pageProvider, screenSize));
    }
}
