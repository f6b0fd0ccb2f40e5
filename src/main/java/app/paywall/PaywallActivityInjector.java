/*
 * Declares a single injection entry point taking a PaywallActivity instance.
 */
package app.paywall;

import com.beltero.android.sajde.plus.ui.screen.PaywallActivity;

public interface PaywallActivityInjector {
    void inject(PaywallActivity target);
}
