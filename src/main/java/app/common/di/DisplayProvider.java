/*
 * Obtains a Display for the given Context from CommonModule.provideDefaultDisplay, failing with an
 * exception when null comes back.
 */
package app.common.di;

import android.content.Context;
import android.view.Display;

public abstract class DisplayProvider implements dagger.internal.Factory {
    public static Display provideDisplay(Context context) {
        return (Display) dagger.internal.Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.provideDefaultDisplay(context));
    }
}
