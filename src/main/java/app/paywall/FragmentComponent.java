/*
 * Callback BottomSheetBase casts its component to, to inject itself as a ComponentTarget.
 */
package app.paywall;

public interface FragmentComponent {
    void inject(ComponentTarget target);
}
