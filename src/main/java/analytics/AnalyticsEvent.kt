package analytics

import java.util.concurrent.TimeUnit

/**
 * Requests and prompts that AnalyticsTracker spaces out: each may run again once its interval has passed
 * since it was last tracked. The intervals are not given anywhere in the code; these are the app's choice.
 */
enum class AnalyticsEvent(val intervalMillis: Long) {
    ConstantsRequest(TimeUnit.DAYS.toMillis(1)),
    GeoLocationRequest(TimeUnit.DAYS.toMillis(1)),
    PrayerTimesRequest(TimeUnit.DAYS.toMillis(1)),
    DetectClosestLocation(TimeUnit.HOURS.toMillis(1)),
    RateAppRequest(TimeUnit.DAYS.toMillis(3)),
    GalroTorRequest(TimeUnit.DAYS.toMillis(1)),
    JamaatDhikrFullDownload(TimeUnit.DAYS.toMillis(30)),
    JamaatDhikrPartialDownload(TimeUnit.DAYS.toMillis(1)),
    DhikrPersonalFullDownload(TimeUnit.DAYS.toMillis(30)),
    DhikrPersonalPartialDownload(TimeUnit.DAYS.toMillis(1)),
}
