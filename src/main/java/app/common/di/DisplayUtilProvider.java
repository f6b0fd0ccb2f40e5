package app.common.di;

import android.view.Display;

import com.beltero.android.sajde.common.util.ScreenSize;

public abstract class DisplayUtilProvider implements cm.d_2 {
    public static ScreenSize provideDisplayUtil(Display display) {
        // CommonModule.provideScreenSize computes the ScreenSize from the supplied Display.
        return (ScreenSize) cm.c_2.c(CommonModule.INSTANCE.provideScreenSize(display));
    }
}
