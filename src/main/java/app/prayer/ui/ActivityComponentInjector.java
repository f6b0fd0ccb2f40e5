package app.prayer.ui;

/**
 * The component from generatedComponent() in HiltBaseFragmentL is cast to this type.
 */
public interface ActivityComponentInjector {

    void injectInto(SettingsMainFragment instance);

}
