/*
 * Writes the given AppPreferences directly into an InfoSheetFragment's preferences field.
 */
package app.dhikr.screen;

import settings.prefs.AppPreferences;

public abstract class ViewModelInjector {

  public static void setFactory(InfoSheetFragment instance, AppPreferences appPreferences) {
    instance.preferences = appPreferences;
  }
}
