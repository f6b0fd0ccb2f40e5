/*
 * Declares one method that receives a WelcomeActivity to inject into.
 */
package app.state;

import com.beltero.android.sajde.quran2.ui.WelcomeActivity;

public interface WelcomeActivityInjector {
    void injectWelcomeActivity(WelcomeActivity welcomeActivity);
}
