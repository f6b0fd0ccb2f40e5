package app.wallpaper2

/** The family a preset wallpaper belongs to; the gallery shows one row per family. */
enum class ImageKind { gradient, classic, mecca, aqsa, digital }
