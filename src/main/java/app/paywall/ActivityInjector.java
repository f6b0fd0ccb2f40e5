/*
 * Callback BaseFragment casts its component to, to inject itself once attached.
 */
package app.paywall;

public interface ActivityInjector {
    void inject(FragmentTarget target);
}
