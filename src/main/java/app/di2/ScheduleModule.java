/*
 * Supplies the PageDisplayInfo that NetworkModule builds from the page provider and the screen
 * size; Dagger's null check throws before a null value could be injected.
 */
package app.di2;

import com.beltero.android.sajde.common.util.ScreenSize;

import app.page.PageDisplayInfo;
import app.page.PageProvider;

public abstract class ScheduleModule implements dagger.internal.Factory {
    public static PageDisplayInfo provide(PageProvider pageProvider, ScreenSize screenSize) {
        return (PageDisplayInfo) dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePageDisplayInfo(pageProvider, screenSize));
    }
}
