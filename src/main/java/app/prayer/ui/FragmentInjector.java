package app.prayer.ui;

/**
 * The component from q() in HiltSupportFragmentAlt is cast to this type.
 */
public interface FragmentInjector {

    void injectInto(HijriSettingsFragment instance);

}
