/*
 * Callback BottomSheetBaseDialog casts its component to, to inject itself as a WidgetTarget.
 */
package app.paywall;

public interface WidgetInjector {
    void inject(WidgetTarget target);
}
