/*
 * Stores prayer calculation methods received from the API and prepares them for display. The
 * constructor converts the ISO timestamps to epoch milliseconds, and insert skips methods whose
 * verification has already expired. insertBatch replaces one location's method set inside a single
 * transaction. It keeps etag and lastUsed from the old links, deletes links and methods that are
 * no longer sent, and reports the selected method id if that method is now gone. The resulting
 * list is reordered in place: recommended methods first, ranked by default, verified and
 * precalculated flags, then standard methods alphabetically by localized title.
 */
package com.beltero.android.sajde.models.location;

import android.util.Pair;

import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.api.response.Location.CalcMethod.CalcMethodResponse;

import logging.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.json2.JsonKeyLookup;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import app.notify.PrayerManager;

@DatabaseTable(tableName = PrayerCalculationMethodEntity.TABLE_NAME)
public class PrayerCalculationMethodEntity {
    public static final String TABLE_NAME = "calc_methods";

    private int id;

    private String version;

    private boolean isVerified;

    private boolean isPreCalculated;

    private boolean isDefault;

    /**
     * Epoch milliseconds parsed from the response's ISO modified timestamp.
     */
    private long modified;

    private boolean isRemoved;

    private boolean isStandard;

    /**
     * Epoch milliseconds, or null when the response has no expiry. insert refuses methods whose
     * expiry is already past.
     */
    private Long verificationExpires;

    private String defaultMadhab;

    /**
     * Raw params string copied as received from the response.
     */
    private String params;

    /**
     * JSON text read by JsonKeyLookup for "title" and "verified_by".
     */
    private String translations;


    PrayerCalculationMethodEntity() {
    }

    /**
     * Both timestamps are parsed with Joda's ISO parser. A null modified value or a malformed
     * string makes the parser throw, so the constructor fails.
     */
    public PrayerCalculationMethodEntity(CalcMethodResponse response) {
        DateTimeFormatter ISOFormatter = ISODateTimeFormat.dateTimeParser();

        this.id = response.id;
        this.version = response.version;
        this.isVerified = response.isVerified;
        this.isPreCalculated = response.isPreCalculated;
        this.isDefault = response.isDefault;
        this.modified = ISOFormatter.parseDateTime(response.modified).getMillis();
        this.isRemoved = response.isRemoved;
        this.isStandard = response.isStandard;
        this.verificationExpires = response.verificationExpires != null ? ISOFormatter.parseDateTime(
                response.verificationExpires).getMillis() : null;
        this.defaultMadhab = response.defaultMadhab;
        this.params = response.params;
        this.translations = response.translations;
    }

    public static PrayerCalculationMethodEntity findById(int methodId) {
        return App.Companion.getDb().getDatabaseHelper().getPrayerCalculationMethodDao().queryForId(methodId);
    }

    /**
     * Returns all rows flagged is_standard; on SQLException the error is logged and an empty list
     * is returned.
     */
    public static List<PrayerCalculationMethodEntity> getStandardMethods() {
        List<PrayerCalculationMethodEntity> methods = new ArrayList<>();
        try {

            QueryBuilder<PrayerCalculationMethodEntity, Integer> query =
                    App.Companion.getDb().getDatabaseHelper().getPrayerCalculationMethodDao().queryBuilder();

            Where<PrayerCalculationMethodEntity, Integer> where =
                    query.where().eq("is_standard", true);

            query.setWhere(where);
            methods = query.query();

        } catch (SQLException e) {
            Logger.logError(e);
        }
        return methods;
    }

    /**
     * Returns null without writing anything when verification has already expired. Otherwise it
     * upserts the row and returns it as read back from the table.
     */
    public static PrayerCalculationMethodEntity insert(CalcMethodResponse response) {
        PrayerCalculationMethodEntity item = new PrayerCalculationMethodEntity(response);

        if (item.verificationExpires != null && System.currentTimeMillis() > item.verificationExpires) {
            return null;
        }

        App.Companion.getDb().getDatabaseHelper().getPrayerCalculationMethodDao().createOrUpdate(item);
        return PrayerCalculationMethodEntity.findById(response.id);
    }

    /**
     * Returns the stored methods in display order, paired with the previously selected method id
     * when that method no longer exists (otherwise null).
     */
    public static Pair<List<PrayerCalculationMethodEntity>, Integer> insertBatch(List<CalcMethodResponse> methods,
                                                                                 final GeoLocationEntity geoLocation) {
        List<PrayerCalculationMethodEntity> inserted = new ArrayList<>();
        Integer remainingCalcMethodId = null;

        try {
            // The old links are captured before the transaction deletes them, so their etag and
            // lastUsed can be reapplied to matching new links.
            final HashMap<String, GeoLocationCalcMethodRelEntity> existing = GeoLocationCalcMethodRelEntity.findAll(geoLocation);
            final HashMap<Integer, PrayerCalculationMethodEntity> toBeRemoved = new HashMap<>();

            for (Map.Entry<String, GeoLocationCalcMethodRelEntity> rel : existing.entrySet()) {
                // Every currently linked method starts as a removal candidate; each one that is
                // received again is taken off this map.
                toBeRemoved.put(rel.getValue().getCalculationMethod().getId(), rel.getValue().getCalculationMethod());
            }

            TransactionManager.callInTransaction(App.Companion.getDb().getDatabaseHelper().getConnectionSource(),
                    new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            // Clearing the links first means the later createIfNotExists calls
                            // really create rows, so the preserved fields are applied.
                            GeoLocationCalcMethodRelEntity.deleteAll(geoLocation.getId());

                            for (int i = 0; i < methods.size(); i++) {
                                CalcMethodResponse item = methods.get(i);
                                PrayerCalculationMethodEntity method = insert(item);

                                // A null method (expired verification) is skipped: it gets no
                                // link, is not added to the result and stays a removal candidate.
                                if (method != null) {
                                    GeoLocationCalcMethodRelEntity newGeoMethodRel =
                                            new GeoLocationCalcMethodRelEntity(geoLocation, method);
                                    GeoLocationCalcMethodRelEntity oldGeoMethodRel =
                                            existing.get(newGeoMethodRel.getObjectId());

                                    GeoLocationCalcMethodRelEntity.insert(geoLocation, method, oldGeoMethodRel);
                                    toBeRemoved.remove(PrayerCalculationMethodEntity.idOf(method));
                                    inserted.add(method);
                                }
                            }

                            // Methods that were linked before but are absent from the response
                            // lose both their link and their calc_methods row. If any step throws,
                            // the transaction rolls back all of it.
                            for (Map.Entry<Integer, PrayerCalculationMethodEntity> entry : toBeRemoved.entrySet()) {
                                GeoLocationCalcMethodRelEntity relation = new GeoLocationCalcMethodRelEntity(
                                        geoLocation, entry.getValue());
                                App.Companion.getDb().getDatabaseHelper()
                                        .getGeoLocationCalcMethodDao()
                                        .deleteById(relation.getObjectId());
                                App.Companion.getDb().getDatabaseHelper()
                                        .getPrayerCalculationMethodDao()
                                        .deleteById(entry.getKey());
                            }
                            return null;
                        }
                    });

            // Checked after the transaction: if the user's selected method was among the deleted
            // ones, its id is returned so the caller can react.
            Integer currentMethodId = PrayerManager.Companion.getInstance().getCalculationMethodId();

            if (currentMethodId != null) {
                PrayerCalculationMethodEntity calcMethod = PrayerCalculationMethodEntity.findById(currentMethodId);
                if (calcMethod == null) {
                    remainingCalcMethodId = currentMethodId;
                }
            }
        } catch (SQLException e) {
            // On failure the partial result is discarded and an empty list is returned.
            Logger.logError(e);
            inserted.clear();
        }

        // Result is reordered in place; the return value is the same list.
        PrayerCalculationMethodEntity.splitByRecommendedAndStandard(inserted);

        return new Pair<>(inserted, remainingCalcMethodId);
    }

    static int idOf(PrayerCalculationMethodEntity object) {
        return object.id;
    }

    private static List<PrayerCalculationMethodEntity> sortByAlphabet(List<PrayerCalculationMethodEntity> methods) {
        // Case-insensitive by localized title; a method without a title uses "" and sorts first.
        Collections.sort(methods, (lhs, rhs) -> lhs.getTitle().compareToIgnoreCase(rhs.getTitle()));
        return methods;
    }

    /**
     * Ranks default-and-verified methods first, then default, then verified, then precalculated,
     * and the rest last.
     */
    private static List<PrayerCalculationMethodEntity> sortByDefaultAndVerified(List<PrayerCalculationMethodEntity> methods) {
        Collections.sort(methods, (lhs, rhs) -> {
            if (rhs.isDefault && rhs.isVerified) {
                return 1;
            } else if (lhs.isDefault && lhs.isVerified) {
                return -1;
            } else if (rhs.isDefault) {
                return 1;
            } else if (lhs.isDefault) {
                return -1;
            } else if (rhs.isVerified) {
                return 1;
            } else if (lhs.isVerified) {
                return -1;
            } else if (rhs.isPreCalculated) {
                return 1;
            } else if (lhs.isPreCalculated) {
                return -1;
            }
            return 0;
        });
        return methods;
    }

    /**
     * Partitions by isRecommended, then refills the given list: sorted recommended methods
     * followed by alphabetically sorted standard ones. The caller's list is modified.
     */
    public static List<PrayerCalculationMethodEntity> splitByRecommendedAndStandard(List<PrayerCalculationMethodEntity> methods) {
        List<PrayerCalculationMethodEntity> recommended = new ArrayList<>();
        List<PrayerCalculationMethodEntity> standard = new ArrayList<>();

        for (int i = 0; i < methods.size(); ++i) {
            PrayerCalculationMethodEntity method = methods.get(i);
            if (method.isRecommended()) {
                recommended.add(method);
            } else {
                standard.add(method);
            }
        }

        methods.clear();
        methods.addAll(sortByDefaultAndVerified(recommended));
        methods.addAll(sortByAlphabet(standard));

        return methods;
    }


    public String getTitle() {
        return JsonKeyLookup.INSTANCE.getValue("title", this.translations, "");
    }

    public String getVerifiedBy() {
        return JsonKeyLookup.INSTANCE.getValue("verified_by", this.translations, "");
    }


    public String getDefaultMadhab() {
        return this.defaultMadhab;
    }

    public int getId() {
        return this.id;
    }

    public long getModified() {
        return this.modified;
    }

    public String getParams() {
        return this.params;
    }

    public String getTranslations() {
        return this.translations;
    }

    public Long getVerificationExpires() {
        return this.verificationExpires;
    }

    public String getVersion() {
        return this.version;
    }

    public boolean isDefault() {
        return this.isDefault;
    }

    public boolean isPreCalculated() {
        return this.isPreCalculated;
    }

    /**
     * A method is recommended when it is non-standard or is precalculated, verified or default;
     * for example, a standard method with only isVerified set counts as recommended.
     */
    public boolean isRecommended() {
        return !this.isStandard || this.isPreCalculated || this.isVerified || this.isDefault;
    }

    public boolean isRemoved() {
        return this.isRemoved;
    }

    public boolean isStandard() {
        return this.isStandard;
    }

    public boolean isVerified() {
        return this.isVerified;
    }
}
