package app.prayer.ui;

/**
 * The component from generatedComponent() in HiltSupportFragment is cast to this type.
 */
public interface SettingsPageInjector {
    void injectInto(NotificationSettingsFragment instance);
}
