package app.wallpaper;

/** The fragment component fills WallpaperPreviewFragment's injected fields through this. */
public interface WallpaperPreviewInjector {
    void inject(WallpaperPreviewFragment fragment);
}
