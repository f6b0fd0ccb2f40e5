/*
 * Contract for a component that injects dependencies into an InfoSheetFragment.
 */
package app.dhikr.screen;

public interface DialogInjector {
    void inject(InfoSheetFragment infoSheetFragment);
}
