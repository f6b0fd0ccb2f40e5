/*
 * Writes the given AppPreferences directly into a DashboardFragment2's preferences field.
 */
package app.dhikr.screen;

import settings.prefs.AppPreferences;

public abstract class ItemFields2 {

  public static void setFactory(DashboardFragment2 instance, AppPreferences appPreferences) {
    instance.preferences = appPreferences;
  }
}
