/*
 * Holds a name item's id with its picked wallpaper list.
 */
package app.names3

data class DistinctNameState(val id: Int, val wallpapers: List<String?>)
