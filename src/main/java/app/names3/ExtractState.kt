package app.names3

/**
 * Tab titles of the names screen: all names, favourites, and the selected name when there is one.
 */
data class ExtractState(val names: List<String>)
