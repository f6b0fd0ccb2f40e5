package app.prayer.ui;

/**
 * The component from generatedComponent() in HiltBaseFragmentM is cast to this type.
 */
public interface SettingsDetailInjector {
    void injectInto(SoundSettingsFragment instance);
}
