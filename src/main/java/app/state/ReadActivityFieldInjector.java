/*
 * Two static helpers write values straight into ReadActivity fields: setSettings stores an
 * Analytics in prefs, and setThemeManager stores a ScreenSize in displaySize.
 */
package app.state;

public abstract class ReadActivityFieldInjector {

    public static void setSettings(com.beltero.android.sajde.quran2.ui.ReadActivity instance, 
                          com.beltero.android.sajde.common.util.Analytics value) {
        instance.prefs = value;
    }
    
    public static void setThemeManager(com.beltero.android.sajde.quran2.ui.ReadActivity instance, 
                          com.beltero.android.sajde.common.util.ScreenSize value) {
        instance.displaySize = value;
    }
}
