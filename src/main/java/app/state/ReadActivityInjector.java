/*
 * Declares one method that receives a ReadActivity to inject into.
 */
package app.state;

import com.beltero.android.sajde.quran2.ui.ReadActivity;

public interface ReadActivityInjector {
    void injectReadActivity(ReadActivity readActivity);
}
