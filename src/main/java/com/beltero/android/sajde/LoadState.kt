package com.beltero.android.sajde

enum class LoadState {
    Default(),
    Loading(),
    Loaded(),
    NoData(),
    Failed(),
    /** CityId does not exist, need select a new city **/
    NotExist();

    /**
     * Enum entries are singletons, so text stored here stays on that entry until it is
     * overwritten.
     */
    var value: String = ""
}
