package app.api

/**
 * Points the backend's API and file URLs at another server: when the system property
 * "sajde.api.url" is set (e.g. "http://127.0.0.1:8080/", ending in '/'), it stands in place of the
 * built-in base URL. The start command and the tests set it to the local stand-in.
 */
object BaseUrlOverride {
    const val PROPERTY = "sajde.api.url"

    @JvmStatic
    fun orDefault(defaultUrl: String): String =
        System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() } ?: defaultUrl
}
