/*
 * Contract for a component that injects dependencies into a DhikrListFragment2.
 */
package app.dhikr.screen;

public interface ScreenInjector {
    void inject(DhikrListFragment2 dhikrListFragment2);
}
