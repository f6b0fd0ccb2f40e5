package app.prayer.ui;

/**
 * The component from generatedComponent() in HiltSupportFragmentAlt is cast to this type.
 */
public interface FragmentInjector {

    void injectInto(HijriSettingsFragment instance);

}
