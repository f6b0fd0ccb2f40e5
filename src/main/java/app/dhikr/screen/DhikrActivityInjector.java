/*
 * Contract for a component that injects dependencies into a DhikrActivity.
 */
package app.dhikr.screen;

import com.beltero.android.sajde.dhikr.ui.screen.DhikrActivity;

public interface DhikrActivityInjector {

    void inject(DhikrActivity activity);
}
