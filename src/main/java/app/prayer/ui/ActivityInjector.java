package app.prayer.ui;

/**
 * The component from q() in HiltBaseFragmentN is cast to this type.
 */
public interface ActivityInjector {

    void injectInto(PrayerSoundPickerFragment instance);

}
