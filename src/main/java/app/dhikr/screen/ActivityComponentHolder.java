/*
 * Injects a WelcomeFragment; HiltFragment casts its component to this type.
 */
package app.dhikr.screen;

public interface ActivityComponentHolder {
    void inject(WelcomeFragment welcomeFragment);
}
