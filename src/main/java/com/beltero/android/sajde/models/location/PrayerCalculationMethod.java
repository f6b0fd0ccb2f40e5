/*
 * Stores prayer time calculation methods received from the location API in the calc_methods table
 * and orders them for display. The constructor turns ISO timestamps into epoch milliseconds, and
 * insert refuses methods whose verification has expired. insertBatch replaces, in one transaction,
 * the full set of methods linked to one place. It keeps the etag and lastUsed of links that
 * survive, deletes methods no longer offered, and then reports whether the user's saved method has
 * vanished. splitByRecommendedAndStandard reorders a list in place: first the recommended methods
 * by their default, verified and precalculated flags, then the rest by title.
 */
package com.beltero.android.sajde.models.location;

import android.util.Pair;

import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.api.response.Location.CalcMethod.CalcMethod;
import com.beltero.android.sajde.utils.LocationHolder;
import com.beltero.android.sajde.utils.translations.TranslationUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

@DatabaseTable(tableName = PrayerCalculationMethod.TABLE_NAME)
public class PrayerCalculationMethod {
    public static final String TABLE_NAME = "calc_methods";
    private int id;
    private String version;
    private boolean isVerified;
    private boolean isPreCalculated;
    private boolean isDefault;
    /**
     * Epoch milliseconds parsed from the API's ISO timestamp.
     */
    private long modified;
    private boolean isRemoved;
    private boolean isStandard;
    /**
     * Epoch milliseconds after which insert refuses the method; null means it never expires.
     */
    private Long verificationExpires;
    private String defaultMadhab;
    private String params;
    private String translations;

    PrayerCalculationMethod() {
    }

    public PrayerCalculationMethod(CalcMethod method) {
        // A malformed timestamp makes parseDateTime throw IllegalArgumentException, which
        // propagates out of the constructor.
        DateTimeFormatter formatter = ISODateTimeFormat.dateTimeParser();

        id = method.id;
        version = method.version;
        isVerified = method.isVerified;
        isPreCalculated = method.isPreCalculated;
        isDefault = method.isDefault;
        modified = formatter.parseDateTime(method.modified).getMillis();
        isRemoved = method.isRemoved;
        isStandard = method.isStandard;

        if (method.verificationExpires != null) {
            verificationExpires = formatter.parseDateTime(method.verificationExpires).getMillis();
        } else {
            verificationExpires = null;
        }

        defaultMadhab = method.defaultMadhab;
        params = method.params;
        translations = method.translations;
    }

    public static PrayerCalculationMethod findById(int id) {
        return App.instance.getDatabaseHelper().getPrayerCalculationMethodDao().queryForId(id);
    }

    public static List<PrayerCalculationMethod> getStandardMethods() {
        List<PrayerCalculationMethod> methods = new ArrayList<>();

        try {
            QueryBuilder<PrayerCalculationMethod, Integer> builder = App.instance.getDatabaseHelper().getPrayerCalculationMethodDao().queryBuilder();
            builder.setWhere(
                    builder.where().eq("is_standard", true)
            );

            methods = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return methods;
    }

    public static PrayerCalculationMethod insert(CalcMethod method) {
        PrayerCalculationMethod meth = new PrayerCalculationMethod(method);
        // Compares against the current clock: with verificationExpires at 1000 ms and now at 2000
        // ms, the method is skipped, nothing is written, and callers receive null.
        if (meth.verificationExpires != null && System.currentTimeMillis() > meth.verificationExpires) {
            // don't add expired method
            return null;
        }

        App.instance.getDatabaseHelper().getPrayerCalculationMethodDao().createOrUpdate(meth);

        // Read back by id so that the caller holds the stored row.
        return PrayerCalculationMethod.findById(method.id);
    }

    /**
     * Returns the stored methods, sorted for display, paired with the id of the saved method if
     * that method no longer exists after the batch, otherwise null.
     */
    public static Pair<List<PrayerCalculationMethod>, Integer> insertBatch(final List<CalcMethod> methods, final GeoLocation geoLocation) {
        final List<PrayerCalculationMethod> result = new ArrayList<>();
        Integer lostLastSelectedMethodId = null;

        try {
            // before we start, cache relation and methods to be able to delete stale methods
            final HashMap<String, GeoLocationCalcMethodRel> relationships = GeoLocationCalcMethodRel.findAll(geoLocation);
            // Starts as every method linked to this place; each method offered again is removed
            // from it, and whatever is left is deleted after the loop.
            final HashMap<Integer, PrayerCalculationMethod> cachedMethods = new HashMap<>();
            for (Map.Entry<String, GeoLocationCalcMethodRel> entry : relationships.entrySet()) {
                cachedMethods.put(entry.getValue().getCalculationMethod().getId(), entry.getValue().getCalculationMethod());
            }

            TransactionManager.callInTransaction(App.instance.getDatabaseHelper().getConnectionSource(), new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    // to be able to compare later, we need to have etag of relation before its' removal
                    GeoLocationCalcMethodRel.deleteAll(geoLocation.getId());

                    for (int i = 0; i < methods.size(); i++) {
                        // An expired method comes back as null and is not added to result. If it
                        // was linked before, it stays in cachedMethods and is deleted below.
                        PrayerCalculationMethod calcMethod = PrayerCalculationMethod.insert(methods.get(i));
                        if (calcMethod != null) {
                            // Looks up the old link under the same object id, e.g. "745044_3", so
                            // that its etag and lastUsed are copied into the new link.
                            GeoLocationCalcMethodRel relation = relationships.get((new GeoLocationCalcMethodRel(geoLocation, calcMethod)).getObjectId());

                            GeoLocationCalcMethodRel.insert(geoLocation, calcMethod, relation);

                            cachedMethods.remove(calcMethod.getId());
                            result.add(calcMethod);
                        }
                    }

                    // delete methods which are not being used anymore
                    for (Map.Entry<Integer, PrayerCalculationMethod> me : cachedMethods.entrySet()) {
                        // Deletes the link and then the method row itself, so a method that was
                        // linked to this place and is missing from the new list is removed from
                        // calc_methods entirely.
                        App.instance.getDatabaseHelper().getGeoLocationCalcMethodDao().deleteById((new GeoLocationCalcMethodRel(geoLocation, me.getValue())).getObjectId());
                        App.instance.getDatabaseHelper().getPrayerCalculationMethodDao().deleteById(me.getKey());
                    }

                    return null;
                }
            });

            // Checked after the transaction, against the whole method table: a saved id whose row
            // was deleted above is returned so that the caller can react to the lost selection.
            Integer lastSelectedMethodId = LocationHolder.Store.getInstance().getSavedMethodId();
            if (lastSelectedMethodId != null && PrayerCalculationMethod.findById(lastSelectedMethodId) == null) {
                // the previously selected method no longer exists
                lostLastSelectedMethodId = lastSelectedMethodId;
            }
        } catch (SQLException e) {
            // On a database failure the result is emptied, so callers see no methods; the lost id
            // stays null because its check comes after the transaction.
            e.printStackTrace();
            result.clear();
        }

        splitByRecommendedAndStandard(result);

        return new Pair<>(result, lostLastSelectedMethodId);
    }

    /**
     * Compares translated titles case-insensitively; a method without a title compares as the
     * empty string and so comes first.
     */
    private static List<PrayerCalculationMethod> sortByAlphabet(List<PrayerCalculationMethod> methods) {
        Collections.sort(methods, new Comparator<PrayerCalculationMethod>() {
            @Override
            public int compare(PrayerCalculationMethod method, PrayerCalculationMethod method2) {
                return method.getTitle().compareToIgnoreCase(method2.getTitle());
            }
        });

        return methods;
    }

    /**
     * Orders default methods before the others, then verified ones, then precalculated ones;
     * Collections.sort is stable, so ties keep their incoming order.
     */
    private static List<PrayerCalculationMethod> sortByDefaultAndVerified(List<PrayerCalculationMethod> methods) {
        Collections.sort(methods, new Comparator<PrayerCalculationMethod>() {
            @Override
            public int compare(PrayerCalculationMethod method, PrayerCalculationMethod method2) {
                if (method.isDefault != method2.isDefault) {
                    return method.isDefault ? -1 : 1;
                } else if (method.isVerified != method2.isVerified) {
                    return method.isVerified ? -1 : 1;
                } else if (method.isPreCalculated != method2.isPreCalculated) {
                    return method.isPreCalculated ? -1 : 1;
                }

                return 0;
            }

        });

        return methods;
    }

    /**
     * Changes and returns the same list. Example: A is standard with no flags, B is non-standard,
     * C is standard and verified. B and C are recommended and sort to C then B because C is
     * verified, and A follows, giving C, B, A.
     */
    public static List<PrayerCalculationMethod> splitByRecommendedAndStandard(List<PrayerCalculationMethod> methods) {
        List<PrayerCalculationMethod> standard = new ArrayList<>();
        List<PrayerCalculationMethod> custom = new ArrayList<>();

        for (int i = 0; i < methods.size(); i++) {
            PrayerCalculationMethod meth = methods.get(i);

            if (meth.isRecommended()) {
                standard.add(meth);
            } else {
                custom.add(meth);
            }
        }

        methods.clear();
        List<PrayerCalculationMethod> out = sortByDefaultAndVerified(standard);
        methods.addAll(out);

        methods.addAll(sortByAlphabet(custom));

        return methods;
    }

    public String getDefaultMadhab() {
        return defaultMadhab;
    }

    public int getId() {
        return id;
    }

    public long getModified() {
        return modified;
    }

    public String getParams() {
        return params;
    }

    public String getTitle() {
        return TranslationUtils.instance.getTranslation("title", translations, "");
    }

    public String getTranslations() {
        return translations;
    }

    public Long getVerificationExpires() {
        return verificationExpires;
    }

    public String getVerifiedBy() {
        return TranslationUtils.instance.getTranslation("verified_by", translations, "");
    }

    public String getVersion() {
        return version;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isPreCalculated() {
        return isPreCalculated;
    }

    /**
     * Every non-standard method counts as recommended; a standard one counts only if it is
     * precalculated, verified or default.
     */
    public boolean isRecommended() {
        return !this.isStandard || this.isPreCalculated || this.isVerified || this.isDefault;
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    public boolean isStandard() {
        return isStandard;
    }

    public boolean isVerified() {
        return isVerified;
    }
}
