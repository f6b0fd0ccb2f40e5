package app.prayer.ui;

/**
 * The component from generatedComponent() in HiltBaseFragmentK is cast to this type.
 */
public interface ServiceInjector {

    void injectInto(PrayerTimesSettingsFragment instance);

}
