/*
 * Stores and looks up the link rows between a geographic location and a prayer calculation method,
 * keyed by a composite string id built from both ids. Static finders query the ORMLite DAO for one
 * location's links (joined to calc_methods), the most recently used link, a recent-use list, or a
 * single row. insert writes a link and can carry over etag and lastUsed from an older row, which
 * is how PrayerCalculationMethodEntity.insertBatch keeps them across a refresh. getUrl builds the
 * download path of a location's yearly prayer-times file for a given method. updateEtag and
 * updateLastUsed change one field and write the whole row back.
 */
package com.beltero.android.sajde.models.location;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.AppUtils;
import app.api.BaseUrlOverride;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@DatabaseTable(tableName = GeoLocationCalcMethodRelEntity.TABLE_NAME)
public class GeoLocationCalcMethodRelEntity {
    /**
     * deleteAll repeats this name as a literal in its raw SQL, so the two must be renamed
     * together.
     */
    public static final String TABLE_NAME = "geo_location_calc_method_rel";

    /**
     * Primary key in the form "<geoLocationId>_<calcMethodId>", produced by generateObjectId.
     * Queries look it up through the object_id column.
     */
    private String objectId;

    private GeoLocationEntity geoLocation;

    private PrayerCalculationMethodEntity calcMethod;

    /**
     * Per-link value set through updateEtag; insert copies it from a preserved row so a refreshed
     * link keeps it.
     */
    private String etag;

    /**
     * Time in milliseconds passed to updateLastUsed; 0 means never used, since findLastUsedRel and
     * findRecent only match rows with last_used > 0.
     */
    private long lastUsed;


    /**
     * No-argument constructor used by ORMLite to build instances from table rows.
     */
    GeoLocationCalcMethodRelEntity() {
    }

    /**
     * Builds the composite key from both ids and keeps both references; nothing is written until
     * insert or a DAO call persists it.
     */
    public GeoLocationCalcMethodRelEntity(GeoLocationEntity geoLocation, PrayerCalculationMethodEntity calcMethod) {
        this.objectId = generateObjectId(geoLocation.getId(), calcMethod.getId());
        this.geoLocation = geoLocation;
        this.calcMethod = calcMethod;
    }


    /**
     * Raw delete of this location's links whose method_id appears among links that join to an
     * existing calc_methods row.
     */
    public static void deleteAll(String geoLocationId) {
        App.Companion.getDb().getDatabaseHelper().getGeoLocationCalcMethodDao().executeRaw(
                "DELETE FROM geo_location_calc_method_rel WHERE geoname_id=? " +
                        "AND method_id IN " +
                        "(SELECT method_id FROM geo_location_calc_method_rel rel " +
                        "JOIN calc_methods cm " +
                        "ON cm.id=rel.method_id)",
                geoLocationId
        );

        // The DAO's object cache is cleared because the raw SQL bypasses it, so cached instances
        // of deleted rows could otherwise still be returned.
        App.Companion.getDb().getDatabaseHelper().getGeoLocationCalcMethodDao().clearObjectCache();
    }

    /**
     * Returns this location's links that join to a calc_methods row, keyed by objectId. A
     * SQLException is swallowed and yields an empty map.
     */
    public static HashMap<String, GeoLocationCalcMethodRelEntity> findAll(GeoLocationEntity geoLocationId) {
        HashMap<String, GeoLocationCalcMethodRelEntity> map = new HashMap<>();
        List<GeoLocationCalcMethodRelEntity> calcMethods = new ArrayList<>();

        try {
            QueryBuilder<GeoLocationCalcMethodRelEntity, String> query =
                    App.Companion.getDb().getDatabaseHelper().getGeoLocationCalcMethodDao().queryBuilder();

            query.join(
                    "method_id",
                    "id",
                    App.Companion.getDb().getDatabaseHelper().getPrayerCalculationMethodDao().queryBuilder()
            ).where().eq("geoname_id", geoLocationId.getId());

            calcMethods = query.query();
        } catch (SQLException ignored) { }

        // Keyed by objectId so insertBatch can match a freshly built link to its old row by the
        // same generated id.
        for (int i=0; i < calcMethods.size(); i++) {
            map.put(calcMethods.get(i).getObjectId(), calcMethods.get(i));
        }
        return map;
    }

    /**
     * Returns one location's links, with default methods first and then verified ones (orderBy
     * with false sorts descending). On SQLException the error is printed and an empty list is
     * returned.
     */
    public static List<GeoLocationCalcMethodRelEntity> findByGeoLocationId(String geoLocationId) {
        List<GeoLocationCalcMethodRelEntity> calcMethods = new ArrayList<>();

        try {
            QueryBuilder<GeoLocationCalcMethodRelEntity, String> query =
                    App.Companion.getDb().getDatabaseHelper().getGeoLocationCalcMethodDao().queryBuilder();

            Where<GeoLocationCalcMethodRelEntity, String> where = query.where().eq("geoname_id", geoLocationId);

            query.join(
                    App.Companion.getDb().getDatabaseHelper().getPrayerCalculationMethodDao().queryBuilder()
                            .orderBy("is_default", false)
                            .orderBy("is_verified", false)
            ).setWhere(where);

            calcMethods = query.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return calcMethods;
    }

    public static GeoLocationCalcMethodRelEntity findById(String geoLocationId, int calcMethodId) {
        return findById(generateObjectId(geoLocationId, calcMethodId));
    }

    /**
     * Picks the link with the highest last_used for the location, ignoring never-used rows (0).
     */
    public static GeoLocationCalcMethodRelEntity findLastUsedRel(String geoLocationId) {
        GeoLocationCalcMethodRelEntity item = null;

        try {
            QueryBuilder<GeoLocationCalcMethodRelEntity, String> query =
                    App.Companion.getDb().getDatabaseHelper().getGeoLocationCalcMethodDao().queryBuilder();

            Where<GeoLocationCalcMethodRelEntity, String> where = query.where()
                    .eq("geoname_id", geoLocationId).and().gt("last_used", 0);

            query.orderBy("last_used", false).setWhere(where);

            item = query.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // A row without a calculation method is treated as not found, so callers get either null
        // or a link with a usable method.
        if (item != null) {
            if (item.getCalculationMethod() == null) {
                item = null;
            }
        }
        return item;
    }

    /**
     * Up to 30 used links that join to a method, grouped per location and newest first, for a
     * recent-locations list. SQLException leaves the list empty.
     */
    public static List<GeoLocationCalcMethodRelEntity> findRecent() {
        List<GeoLocationCalcMethodRelEntity> list = new ArrayList<>();

        try {
            QueryBuilder<GeoLocationCalcMethodRelEntity, String> query =
                    App.Companion.getDb().getDatabaseHelper().getGeoLocationCalcMethodDao().queryBuilder();

            query.join(
                    "method_id",
                    "id",
                    App.Companion.getDb().getDatabaseHelper().getPrayerCalculationMethodDao().queryBuilder()
            ).where().gt("last_used", 0);

            list = query.groupBy("geoname_id").orderBy("last_used", false)
                    .limit((long) 30).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * For example, location "745044" and method 3 give "745044_3".
     */
    private static String generateObjectId(String geoLocationId, int calcMethodId) {
        return geoLocationId + "_" + calcMethodId;
    }

    public static GeoLocationCalcMethodRelEntity findById(String id) {
        GeoLocationCalcMethodRelEntity item = null;

        try {
            QueryBuilder<GeoLocationCalcMethodRelEntity, String> query =
                    App.Companion.getDb().getDatabaseHelper().getGeoLocationCalcMethodDao().queryBuilder();

            Where<GeoLocationCalcMethodRelEntity, String> where = query.where().eq("object_id", id);

            query.setWhere(where);

            item = query.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return item;
    }

    /**
     * The latitude and longitude are formatted with six decimals in Locale.US, so the decimal
     * separator is always a dot (41.0082 becomes "41.008200").
     */
    public static String getUrl(GeoLocationEntity geoLocation, int year, int calcMethodId) {
        String latitude;
        String longitude;

        try {
            latitude = String.format(Locale.US, "%.6f", geoLocation.getLatitude());
            longitude = String.format(Locale.US, "%.6f", geoLocation.getLongitude());
        } catch (NullPointerException e) {
            try {
                DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                formatter.applyPattern("###.000000");

                latitude = formatter.format(geoLocation.getLatitude());
                longitude = formatter.format(geoLocation.getLongitude());
            } catch (Exception e2) {
                latitude = String.valueOf(geoLocation.getLatitude());
                longitude = String.valueOf(geoLocation.getLongitude());
            }
        }

        // Path layout: base/times/<method>/<year>/<timezone lowercased>/<asciiname lowercased,
        // spaces as "--">_<lat>_<lon>.json.gz. For example, method 3, year 2024, "Europe/Istanbul"
        // and "Istanbul" at 41.0082, 28.9784 give
        // times/3/2024/europe/istanbul/istanbul_41.008200_28.978400.json.gz.
        return BaseUrlOverride.orDefault(AppUtils.decodeBase64("aHR0cHM6Ly9zdG9yYWdlLnNhamRhLm1vYmkvc2ptLw==")) +
                "times/" + calcMethodId + "/" + year + "/"  +
                geoLocation.getTimezone().toLowerCase(Locale.US) + "/" +
                geoLocation.getAsciiname().toLowerCase(Locale.US).replace(" ", "--") +
                "_" + latitude + "_" +  longitude + ".json.gz";
    }

    /**
     * preservedFields may be null. When it is set, its etag and lastUsed are copied onto the new
     * link before it is written.
     */
    public static GeoLocationCalcMethodRelEntity insert(GeoLocationEntity geoLocation, PrayerCalculationMethodEntity calCcMethod,
                                                        GeoLocationCalcMethodRelEntity preservedFields) {
        GeoLocationCalcMethodRelEntity item = new GeoLocationCalcMethodRelEntity(geoLocation, calCcMethod);

        if (preservedFields != null) {
            item.etag = preservedFields.etag;
            item.lastUsed = preservedFields.lastUsed;
        }

        // createIfNotExists leaves an existing row with the same key untouched, so the preserved
        // values only take effect when the row was absent, as after deleteAll in insertBatch.
        App.Companion.getDb().getDatabaseHelper().getGeoLocationCalcMethodDao().createIfNotExists(item);

        // Returns the stored row read back by its key, or null if the lookup fails.
        return findById(geoLocation.getId(), calCcMethod.getId());
    }


    @Override
    public String toString() {
        return "[" + "objectId: " + this.objectId + ", "
                + "geoname_id: " + (this.geoLocation != null ? this.geoLocation.getId() : null) + ", "
                + "method_id: " + (this.calcMethod != null ?  this.calcMethod.getId() : null) + ", "
                + "etag: " + this.etag + ", "
                + "lastUsed: " + this.lastUsed + "]";
    }


    /**
     * Writes the whole row through the DAO, so other in-memory field values are persisted too.
     */
    public void updateEtag(String etag) {
        this.etag = etag;
        App.Companion.getDb().getDatabaseHelper().getGeoLocationCalcMethodDao().update(this);
    }

    /**
     * Same full-row update as updateEtag; a positive value makes the link visible to
     * findLastUsedRel and findRecent.
     */
    public void updateLastUsed(long timeInMillis) {
        this.lastUsed = timeInMillis;
        App.Companion.getDb().getDatabaseHelper().getGeoLocationCalcMethodDao().update(this);
    }


    public PrayerCalculationMethodEntity getCalculationMethod() {
        return this.calcMethod;
    }

    public String getEtag() {
        return this.etag;
    }

    public GeoLocationEntity getGeoLocation() {
        return this.geoLocation;
    }

    public long getLastUsed() {
        return this.lastUsed;
    }

    public String getObjectId() {
        return this.objectId;
    }
}
