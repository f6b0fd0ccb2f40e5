package app.dhikr.data;

import com.beltero.android.sajde.AppUtils;
import com.beltero.android.sajde.models.location.GeoLocationEntity;

import app.notify.PrayerManager;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Calculates the start of day timestamp
 */
public final class StartOfDayProvider {
    /**
     * Stateless singleton; the constructor is private.
     */
    public static final StartOfDayProvider INSTANCE = new StartOfDayProvider();

    /**
     * Gets start of day timestamp based on location timezone
     *
     * @return Start of day timestamp in milliseconds
     */
    public final long getStartOfDayMillis() {
        GeoLocationEntity location = (GeoLocationEntity) ((PrayerManager) PrayerManager.Companion.getInstance()).getLocationSubject().getValue();
        // UTC is used when no location has been set.
        DateTimeZone tz = AppUtils.getTimeZoneById(
                location != null ? location.getTimezone(true) : DateTimeZone.UTC.getID()
        );
        DateTimeZone utc = DateTimeZone.UTC;
        DateTime now = DateTime.now(utc);

        // The date comes from the location's zone, not the device's, so "today" follows the
        // location. Midnight there is then passed through shiftBackByOffset with UTC.
        return AppUtils.shiftBackByOffset(
                now.withZone(tz).withTimeAtStartOfDay(),
                utc
        ).getMillis();
    }

    private StartOfDayProvider() {}
}
