/*
 * Callback BottomSheetBaseAlt casts its component to, to inject itself as an ActivityTarget.
 */
package app.paywall;

public interface FragmentInjector {
    void inject(ActivityTarget target);
}
