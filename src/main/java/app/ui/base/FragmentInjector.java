/*
 * Component entry point that performs member injection on a LanguageFragment.
 */
package app.ui.base;

public interface FragmentInjector {
    void injectFragment(LanguageFragment injectableFragment);
}
