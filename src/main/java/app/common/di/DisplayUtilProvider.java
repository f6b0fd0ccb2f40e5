/*
 * Turns a Display into a ScreenSize through CommonModule.provideScreenSize; a null result makes
 * checkNotNullFromProvides throw instead of returning.
 */
package app.common.di;

import android.view.Display;

import com.beltero.android.sajde.common.util.ScreenSize;

public abstract class DisplayUtilProvider implements dagger.internal.Factory {
    public static ScreenSize provideDisplayUtil(Display display) {
        return (ScreenSize) dagger.internal.Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.provideScreenSize(display));
    }
}
