package app.prayer.ui;

/**
 * The component from q() in HiltBaseFragmentL is cast to this type.
 */
public interface ActivityComponentInjector {

    void injectInto(SettingsMainFragment instance);

}
