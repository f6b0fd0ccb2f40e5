/*
 * Declares a single injection entry point taking a SubscriptionScreen instance.
 */
package app.paywall;

import com.beltero.android.sajde.plus.ui.screen.SubscriptionScreen;

public interface ScreenInjector {
    void inject(SubscriptionScreen target);
}
