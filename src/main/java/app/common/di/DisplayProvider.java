package app.common.di;

import android.content.Context;
import android.view.Display;

public abstract class DisplayProvider implements cm.d_2 {
    public static Display provideDisplay(Context context) {
        // CommonModule.provideDefaultDisplay obtains the Display from the context.
        return (Display) cm.c_2.c(CommonModule.INSTANCE.provideDefaultDisplay(context));
    }
}
