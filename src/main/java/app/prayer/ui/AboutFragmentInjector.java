package app.prayer.ui;

/**
 * The component from generatedComponent() in HiltFragmentBase is cast to this type.
 */
public interface AboutFragmentInjector {
    void injectInto(AboutFragment instance);
}
