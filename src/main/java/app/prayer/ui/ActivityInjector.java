package app.prayer.ui;

/**
 * The component from generatedComponent() in HiltBaseFragmentN is cast to this type.
 */
public interface ActivityInjector {

    void injectInto(PrayerSoundPickerFragment instance);

}
