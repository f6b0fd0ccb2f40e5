package app.launcher;

/**
 * BaseActivity casts its component to this type and passes LauncherActivity.
 */
public interface FragmentInjector {
    void inject(LauncherActivity launcherActivity);
}
