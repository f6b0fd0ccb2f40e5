package app.launcher;

/**
 * BaseActivity casts its component to this type and passes AppearanceFragment.
 */
public interface FragmentInjector {
    void inject(AppearanceFragment appearanceFragment);
}
