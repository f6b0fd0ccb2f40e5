package app.prayer.ui;

/**
 * The component from q() in HiltBaseFragmentK is cast to this type.
 */
public interface ServiceInjector {

    void injectInto(PrayerTimesSettingsFragment instance);

}
