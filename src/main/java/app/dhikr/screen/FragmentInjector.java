/*
 * Declares the injection hook that hands a component a DhikrListFragment.
 */
package app.dhikr.screen;

public interface FragmentInjector {
    void injectFragment(DhikrListFragment fragmentBase);
}
