package app.welrodor;

/**
 * Sets the injected fields of the names screen's fragments.
 */
public interface NamesFragmentInjector {
    void inject(AudioPlayerFragment fragment);

    void inject(RendaTorShareFragment fragment);
}
