/*
 * Callbacks asking a screen to lay out its intro again and dismiss open popups.
 */
package app.dhikr.screen;

public interface ScreenListener {

  void relayoutIntro();

  void dismissPopups();
}
