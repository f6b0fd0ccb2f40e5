package app.notify

/** Names of the user properties the app reports for the chosen location. */
object AnalyticsKeys {
    fun countryCodeKey() = "country_code"
    fun geoLocationIdKey() = "geo_location_id"
    fun admin1IdKey() = "admin1_id"
    fun timeZoneKey() = "time_zone"
}

/** Parameter names of the calculation-method event. */
object EventParams {
    fun calcMethodIdKey() = "calc_method_id"
    fun geoLocationIdKey() = "geo_location_id"
}

/** Analytics event names and the parameter keys of the font event. */
enum class EventNames(val key: String) {
    FONT_NAME("font_name");

    companion object {
        /** The event logged when the location's calculation method is set. */
        fun eventName() = "calc_method_set"
    }
}

/** Analytics events logged by the Quran screens. */
enum class Events(val key: String) {
    FONT_SELECTED("font_selected"),
    TRANSCRIPTION_SELECTED("transcription_selected");
}

/** Local broadcasts between the prayer-time data and the screens showing it. */
enum class BroadcastAction {
    UPDATE_MAIN_PAGE_PRAYER_TIMES;

    fun action() = "com.beltero.android.sajde.$name"
}

/** Parameter names of the Quran book events. */
object ExtraKeys {
    fun bookTitleKey() = "book_title"
}

/** Analytics event names of the Quran book screens. */
object AnalyticsEvents {
    fun bookOpened() = "book_opened"
}
