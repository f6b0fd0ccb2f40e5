/*
 * Contract for a component that hands out a WidgetBackgrounds instance.
 */
package app.launcher;

import app.dua.WidgetBackgrounds;

public interface ComponentProvider {

    WidgetBackgrounds provideWidgetBackgrounds();
}
