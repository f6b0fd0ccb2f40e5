/*
 * Provides WidgetBackgrounds, the type ComponentProvider exposes, from a Context alone; a null
 * from AppearanceFactory is rejected with a NullPointerException before return.
 */
package app.launcher;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import app.dua.WidgetBackgrounds;

public abstract class ReminderModule implements Factory {

    /**
     * Returns what AppearanceFactory.INSTANCE builds from context, passed through Preconditions.checkNotNullFromProvides.
     */
    public static WidgetBackgrounds provideWidgetBackgrounds(Context context) {
        return Preconditions.checkNotNullFromProvides(AppearanceFactory.INSTANCE.createWidgetBackgrounds(context));
    }
}
