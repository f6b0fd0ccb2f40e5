package services

/**
 * Tag keys of the push profile: the primary tag holds the app's language, the secondary one the
 * location's first-level region (admin1) id.
 */
object OneSignalTags {
    val primaryKey: String = "languageId"
    val secondaryKey: String = "admin1Id"
}
