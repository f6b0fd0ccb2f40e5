/*
 * Links a stored place to a calculation method in the geo_location_calc_method_rel table, keyed by
 * an object id built from both ids, and keeps per-pair state: an etag and a last-used timestamp.
 * Static helpers query the links by place, by key, by most recent use and across all places. Most
 * of them join calc_methods, so they return only links that have a method row. insert creates a
 * link once and can carry over etag and lastUsed from an older link, which
 * PrayerCalculationMethod.insertBatch relies on after deleteAll clears a place's links. getUrl
 * builds the download path of the yearly times file for a place and a method.
 */
package com.beltero.android.sajde.models.location;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.AppUtils;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@DatabaseTable(tableName = GeoLocationCalcMethodRel.TABLE_NAME)
public class GeoLocationCalcMethodRel {
    public static final String TABLE_NAME = "geo_location_calc_method_rel";
    /**
     * Primary key in the form geoId_methodId, produced by generateObjectId; other code rebuilds it
     * from the two ids to look up or delete a link.
     */
    private String objectId;
    private GeoLocation geoLocation;
    private PrayerCalculationMethod calcMethod;
    private String etag;
    /**
     * Zero means the link has not been used; findLastUsedRel and findRecent skip rows whose value
     * is not above zero.
     */
    private long lastUsed;

    GeoLocationCalcMethodRel() {
    }

    public GeoLocationCalcMethodRel(GeoLocation geoLocation, PrayerCalculationMethod calcMethod) {
        this.objectId = generateObjectId(geoLocation.getId(), calcMethod.getId());
        this.geoLocation = geoLocation;
        this.calcMethod = calcMethod;
    }

    @Override
    public String toString() {
        return "[objectId: " + objectId + ", geoname_id: " + (geoLocation != null ? geoLocation.getId() : null) + ", method_id: " + (calcMethod != null ? calcMethod.getId() : null) + ", etag: " + etag + ", lastUsed: " + lastUsed + "]";
    }

    /**
     * Deletes this place's links whose method id appears in the link table joined to calc_methods.
     * It then clears the DAO object cache so that later lookups do not return the deleted rows
     * from memory.
     */
    public static void deleteAll(String id) {
        String preparedStatement = "DELETE FROM " + TABLE_NAME + " WHERE geoname_id=?"
                + " AND method_id IN (SELECT method_id FROM " + TABLE_NAME + " rel JOIN " + PrayerCalculationMethod.TABLE_NAME + " cm ON cm.id=rel.method_id)";
        App.instance.getDatabaseHelper().getGeoLocationCalcMethodDao().executeRaw(preparedStatement, id);
        App.instance.getDatabaseHelper().getGeoLocationCalcMethodDao().clearObjectCache();
    }

    /**
     * Returns this place's links keyed by object id; a SQLException leaves the list empty, so the
     * map is empty too. insertBatch reads this map before deleting, so that it can restore the old
     * etag and lastUsed values.
     */
    public static HashMap<String, GeoLocationCalcMethodRel> findAll(GeoLocation geoLocation) {
        List<GeoLocationCalcMethodRel> result = new ArrayList<>();

        try {
            QueryBuilder<GeoLocationCalcMethodRel, String> builder = App.instance.getDatabaseHelper().getGeoLocationCalcMethodDao().queryBuilder();
            builder.join("method_id", "id", App.instance.getDatabaseHelper().getPrayerCalculationMethodDao().queryBuilder())
                    .where().eq("geoname_id", geoLocation.getId());

            result = builder.query();
        } catch (SQLException e) {

        }

        HashMap<String, GeoLocationCalcMethodRel> relations = new HashMap<>();
        for (int i = 0; i < result.size(); i++) {
            relations.put(result.get(i).getObjectId(), result.get(i));
        }

        return relations;
    }

    /**
     * find all related calculation methods for given geo_location_id
     */
    public static List<GeoLocationCalcMethodRel> findByGeoLocationId(String geoLocationId) {
        List<GeoLocationCalcMethodRel> result = new ArrayList<>();

        try {
            QueryBuilder<GeoLocationCalcMethodRel, String> builder = App.instance.getDatabaseHelper().getGeoLocationCalcMethodDao().queryBuilder();
            Where<GeoLocationCalcMethodRel, String> where = builder.where().eq("geoname_id", geoLocationId);
            // Ordering is declared on the joined method query: orderBy with false sorts
            // descending, so default methods come first and verified ones next; a SQLException
            // yields an empty list.
            QueryBuilder<PrayerCalculationMethod, Integer> b2 = App.instance.getDatabaseHelper().getPrayerCalculationMethodDao()
                    .queryBuilder()
                    .orderBy("is_default", false)
                    .orderBy("is_verified", false);

            builder.join(b2).setWhere(where);

            result = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Builds the key from the pair; for example place "745044" and method 3 give "745044_3".
     */
    public static GeoLocationCalcMethodRel findById(String geoLocationId, int calcMethodId) {
        return findById(generateObjectId(geoLocationId, calcMethodId));
    }

    public static GeoLocationCalcMethodRel findById(String id) {
        GeoLocationCalcMethodRel rel = null;

        try {
            QueryBuilder<GeoLocationCalcMethodRel, String> builder = App.instance.getDatabaseHelper().getGeoLocationCalcMethodDao().queryBuilder();
            builder.setWhere(
                    builder.where().eq("object_id", id)
            );

            // Returns null when no row matches or when the query throws.
            rel = builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return rel;
    }

    /**
     * find the most recent method user has chosen for this GeoLocation
     */
    public static GeoLocationCalcMethodRel findLastUsedRel(String geoId) {
        GeoLocationCalcMethodRel rel = null;

        try {
            QueryBuilder<GeoLocationCalcMethodRel, String> builder = App.instance.getDatabaseHelper().getGeoLocationCalcMethodDao().queryBuilder();

            // Only rows used at least once count, and the highest timestamp comes first; a row
            // whose method reference is null is reported as null.
            Where<GeoLocationCalcMethodRel, String> where = builder.where().eq("geoname_id", geoId).and().gt("last_used", 0);
            builder.orderBy("last_used", false).setWhere(where);

            rel = builder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return (rel != null && rel.getCalculationMethod() != null) ? rel : null;
    }

    /**
     * find last 30 used geo locations with method
     */
    public static List<GeoLocationCalcMethodRel> findRecent() {
        List<GeoLocationCalcMethodRel> result = new ArrayList<>();

        try {
            QueryBuilder<GeoLocationCalcMethodRel, String> builder = App.instance.getDatabaseHelper().getGeoLocationCalcMethodDao().queryBuilder();
            QueryBuilder<PrayerCalculationMethod, Integer> b2 = App.instance.getDatabaseHelper().getPrayerCalculationMethodDao().queryBuilder();
            builder.join("method_id", "id", b2).where().gt("last_used", 0);

            // Groups by place so that each place appears once, newest use first, capped at 30
            // rows; the join keeps only links whose method row exists.
            result = builder.groupBy("geoname_id").orderBy("last_used", false).limit(30L).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    private static String generateObjectId(String geoId, int methodId) {
        return geoId + "_" + methodId;
    }

    public static String getUrl(GeoLocation location, int methodId, int year) {
        String lat;
        String lng;

        // Coordinates are printed with six decimals in a US locale so that the separator is a dot
        // whatever the device language is, e.g. 41.0082 becomes 41.008200. The catches fall back
        // first to DecimalFormat and then to String.valueOf.
        try {
            lat = String.format(Locale.US, "%.6f", location.getLatitude());
            lng = String.format(Locale.US, "%.6f", location.getLongitude());
        } catch (NullPointerException e) {
            // fall back to DecimalFormat, then to plain string conversion
            try {
                DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                df.applyPattern("###.000000");
                lat = df.format(location.getLatitude());
                lng = df.format(location.getLongitude());
            } catch (Exception ex) {
                lat = String.valueOf(location.getLatitude());
                lng = String.valueOf(location.getLongitude());
            }
        }


        // The path is base/times/year/methodId/timezone/name_lat_lng.json.gz. For example, zone
        // "Europe/Istanbul", name "Istanbul", method 2 and coordinates 41.0082 and 28.9784 give
        // .../times/Y/2/europe/istanbul/istanbul_41.008200_28.978400.json.gz for year Y. Spaces in
        // the name become "--", so "New York" turns into "new--york".
        String url = AppUtils.decode("aHR0cHM6Ly9zdG9yYWdlLnNhamRhLm1vYmkvc2ptLw==");
        url += "times" + "/";
        url += year + "/";
        url += methodId + "/";

        url += location.getTimezone().toLowerCase(Locale.US) + "/";
        url += location.getAsciiname().toLowerCase(Locale.US).replace(" ", "--") + "_" + lat + "_" + lng + ".json.gz";

        return url;
    }

    /**
     * createIfNotExists leaves an existing row with the same key unchanged, so the copied etag and
     * lastUsed only take effect once the old row is gone, as in insertBatch. The result is read
     * back from the table.
     */
    public static GeoLocationCalcMethodRel insert(GeoLocation geoLocation, PrayerCalculationMethod method, GeoLocationCalcMethodRel relation) {
        GeoLocationCalcMethodRel rel = new GeoLocationCalcMethodRel(geoLocation, method);

        if (relation != null) {
            // there is a pair of geoLocation + method in the database: we must copy its' etag
            rel.etag = relation.etag;
            rel.lastUsed = relation.lastUsed;
        }

        App.instance.getDatabaseHelper().getGeoLocationCalcMethodDao().createIfNotExists(rel);

        return GeoLocationCalcMethodRel.findById(geoLocation.getId(), method.getId());
    }

    public PrayerCalculationMethod getCalculationMethod() {
        return calcMethod;
    }

    public String getEtag() {
        return etag;
    }

    public GeoLocation getGeoLocation() {
        return geoLocation;
    }

    public long getLastUsed() {
        return lastUsed;
    }

    public String getObjectId() {
        return objectId;
    }

    /**
     * Sets the field and writes the whole row back at once; updateLastUsed does the same.
     */
    public void updateEtag(String value) {
        this.etag = value;

        App.instance.getDatabaseHelper().getGeoLocationCalcMethodDao().update(this);
    }

    /**
     * A positive timestamp makes the link visible to findLastUsedRel and findRecent; zero or less
     * hides it from both.
     */
    public void updateLastUsed(long timestamp) {
        this.lastUsed = timestamp;

        App.instance.getDatabaseHelper().getGeoLocationCalcMethodDao().update(this);
    }
}
