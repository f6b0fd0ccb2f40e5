package app.notify

/** Names of the user properties reported to analytics. */
enum class UserProps(val key: String) {
    LANGUAGE("language"),
}
