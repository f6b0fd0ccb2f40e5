package app.wallpaper2

/** The groups the background presets are shown in. */
enum class ImageKind {
    classic, gradient, mecca, aqsa, digital
}
