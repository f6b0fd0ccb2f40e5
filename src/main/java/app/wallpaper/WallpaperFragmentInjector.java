package app.wallpaper;

/** The fragment component fills WallpaperFragment's injected fields through this. */
public interface WallpaperFragmentInjector {
    void inject(WallpaperFragment fragment);
}
