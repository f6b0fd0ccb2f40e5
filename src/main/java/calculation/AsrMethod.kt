package calculation

/**
 * Juristic method for the Asr time. The key is what preferences store and what the server's
 * default_madhab of a calculation method holds.
 */
enum class AsrMethod(val key: String) {
    STANDARD("standard"),
    HANAFI("hanafi");
}
