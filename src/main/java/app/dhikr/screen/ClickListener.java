/*
 * Callback for a single no-argument click, registered through DhikrScreen.addListener.
 */
package app.dhikr.screen;

public interface ClickListener {

    void onClick();

}
