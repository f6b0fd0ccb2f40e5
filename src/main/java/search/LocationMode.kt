package search

/** What the location search list shows: the recently used locations or the results of a query. */
enum class LocationMode {
    RecentLocations, Search
}
