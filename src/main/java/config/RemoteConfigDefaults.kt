package config

/**
 * Values used until a remote config fetch has been activated.
 */
object RemoteConfigDefaults {

    // An empty wallpapers list: WallpaperPicker reads a blank string as no wallpapers.
    @JvmField
    val DEFAULTS: Map<String, Any> = mapOf("wallpapers" to "")
}
