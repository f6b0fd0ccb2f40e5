/*
 * Holds one language's title, description and lowercased search text for a JamaatZikrBase row, and
 * queries those rows through ORMLite. The list query joins the zikr_jamaat rows to their base rows
 * and to Zikr rows on master_id. It filters by language, start date, status, modification time and
 * search term. Each static query releases App's database helper in finally. getJamaatZikrs falls
 * back across languages and puts completed entries last. The five-argument overload combines that
 * local list with JamaatZikrSource. getJamaatZikrBase reloads the base row from the database on
 * every call, so getters that use it also hit the database.
 */
package com.beltero.android.sajde.models.zikr;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.LanguageCodes;
import com.beltero.android.sajde.zikr.JamaatZikrSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import l.b.p_2;
import l.b.u.f_2;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

@DatabaseTable(tableName = JamaatZikr.TABLE_NAME)
public class JamaatZikr {
    public static final String TABLE_NAME = "zikr_jamaat";

    private String languageCode;

    private int zikrId;

    private String title;

    private String description;

    private String search;


    /**
     * The linked base row; getJamaatZikrBase refreshes it from its table before returning it.
     */
    private JamaatZikrBase jamaatZikr;

    JamaatZikr() {
        // All persisted classes must define a no-arg constructor with at least
        // package visibility
    }

    /**
     * Returns at most 10 rows that are in the given language and whose base row's from_date is
     * before the current UTC time. Rows are ordered by status ascending, then newest from_date
     * first. When statuses are given, only those statuses pass. When a date is given, only rows
     * modified after it pass. On SQLException the trace is printed and an empty list is returned.
     */
    public static List<JamaatZikr> _getJamaatZikrs(String language_code, List<Short> allowedStatuses, String searchTerm, DateTime date) {
        List<JamaatZikr> result = new ArrayList<>();
        try {
            QueryBuilder<Zikr, Integer> queryBuilderZikr = App.databaseManager.getDatabaseHelper().getZikrRuntimeDao().queryBuilder();
            Where<Zikr, Integer> whereZikr = queryBuilderZikr.where().eq("language_code", language_code);

            QueryBuilder<JamaatZikrBase, Integer> qbJamaatBase = App.databaseManager.getDatabaseHelper().getJamaatZikrBaseRuntimeDao().queryBuilder();
            QueryBuilder<JamaatZikr, Integer> qbJamaat = App.databaseManager.getDatabaseHelper().getJamaatZikrRuntimeDao().queryBuilder();
            Where<JamaatZikr, Integer> whereJamaat = qbJamaat.where().eq("language_code", language_code);
            // Only base rows whose from_date lies in the past are joined, so entries that have not
            // started yet never appear.
            Where<JamaatZikrBase, Integer> whereJamaatBase = qbJamaatBase.where().lt("from_date", DateTime.now(DateTimeZone.UTC).getMillis());

            if (allowedStatuses != null && allowedStatuses.size() > 0) {
                whereJamaatBase = whereJamaatBase.and().in("status", allowedStatuses);
            }
            if (date != null) {
                if (whereJamaatBase == null) {
                    whereJamaatBase = qbJamaatBase.where().gt("modified", date.getMillis());
                } else {
                    whereJamaatBase = whereJamaatBase.and().gt("modified", date.getMillis());
                }
            }
            if (searchTerm != null) {
                SelectArg searchTermArg = new SelectArg();
                // The term is lowercased and wrapped in % so that it matches anywhere inside the
                // lowercased search column. For example, "Peace" becomes %peace%. SelectArg binds
                // it as a parameter rather than splicing it into the SQL.
                searchTermArg.setValue("%" + searchTerm.toLowerCase() + "%");
                whereJamaat = whereJamaat.and().like("search", searchTermArg);
                whereZikr = whereZikr.and(whereZikr, whereZikr.like("search", searchTermArg));
            }
            qbJamaatBase.setWhere(whereJamaatBase);
            qbJamaat.setWhere(whereJamaat);
            // The chain is zikr_jamaat, then its base rows, then Zikr matched on master_id;
            // ordering and the limit apply to that joined query.
            return qbJamaat.join(qbJamaatBase.orderBy("status", true).orderBy("from_date", false)
                    .join("master_id", "master_id", queryBuilderZikr)).limit(10L).query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            App.databaseManager.releaseDatabaseHelper();
        }
        return result;
    }


    /**
     * Finds the first row for one language and master_id, requiring the joined base row to have
     * started and, if statuses are given, to hold one of them. It returns null when nothing
     * matches or on SQLException.
     */
    public static JamaatZikr getJamaatZikr(String language_code, int zikr_master_id, List<Short> allowedStatuses, boolean searchForEnglishIftranslationIsNotFoud) {
        JamaatZikr result = null;
        try {
            QueryBuilder<JamaatZikr, Integer> qb = App.databaseManager.getDatabaseHelper().getJamaatZikrRuntimeDao().queryBuilder();
            Where<JamaatZikr, Integer> where = qb.where().eq("language_code", language_code).and().eq("master_id", zikr_master_id);

            QueryBuilder<JamaatZikrBase, Integer> qbJamaatBase = App.databaseManager.getDatabaseHelper().getJamaatZikrBaseRuntimeDao().queryBuilder();
            Where<JamaatZikrBase, Integer> whereJamaatBase = qbJamaatBase.where().lt("from_date", DateTime.now(DateTimeZone.UTC).getMillis());

            if (allowedStatuses != null && allowedStatuses.size() > 0) {
                qbJamaatBase.setWhere(whereJamaatBase.and().in("status", allowedStatuses));
            }
            qb.setWhere(where);

            result = qb.join(qbJamaatBase).queryForFirst();

            // The retry happens only when nothing was found, the requested language is the default
            // code, and the flag is set. It reruns with ZikrManager's current language id and
            // passes false, so there is at most one retry. The helper is released once per level.
            if (result == null && language_code != null && searchForEnglishIftranslationIsNotFoud && (language_code.equals(LanguageCodes.getDefaultLanguageCode()))) {
                return getJamaatZikr(ZikrManager.getInstance().getCurrentLanguageId(), zikr_master_id, allowedStatuses, false);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            App.databaseManager.releaseDatabaseHelper();
        }
        return result;
    }

    /**
     * With a search term, only ZikrManager's current language is searched and language_code is
     * ignored. Without one, the given language is tried first, then each code from LanguageCodes
     * in turn until a non-empty list turns up.
     */
    public static List<JamaatZikr> getJamaatZikrs(String language_code, List<Short> allowedStatuses, String searchTerm, DateTime date) {
        if (searchTerm != null) {
            return _getJamaatZikrs(ZikrManager.getInstance().getCurrentLanguageId(), allowedStatuses, searchTerm, date);
        }

        List<JamaatZikr> result = _getJamaatZikrs(language_code, allowedStatuses, searchTerm, date);

        if (result.size() == 0) {
            for (String lang : LanguageCodes.getAllLanguageCodes()) {
                result = _getJamaatZikrs(lang, allowedStatuses, searchTerm, date);
                if (result.size() > 0) {
                    break;
                }
            }
        }
        // completed zikrs go to the end of the list
        Collections.sort(result, new Comparator<JamaatZikr>() {
            @Override
            public int compare(JamaatZikr lhs, JamaatZikr rhs) {
                // Each compare refreshes both base rows from the database. Collections.sort is
                // stable, so the query's status and date order survives within the open and done
                // groups. For example, [doneA, openB, doneC] becomes [openB, doneA, doneC].
                boolean lhsAllDone = lhs.getJamaatZikrBase().isAllDone();
                boolean rhsAllDone = rhs.getJamaatZikrBase().isAllDone();
                return (lhsAllDone && !rhsAllDone) ? 1 : (rhsAllDone && !lhsAllDone) ? -1 : 0;
            }
        });
        return result;
    }

    public String getDescription() {
        return description;
    }

    public JamaatZikr getEnglishVersion() {
        // Looks up the "en" row using the base row's zikrId as master_id, with no status filter
        // and no further fallback.
        return getJamaatZikrBase() != null ? getJamaatZikr("en", getJamaatZikrBase().getZikrId(), null, false) : null;
    }

    public JamaatZikrBase getJamaatZikrBase() {
        App.databaseManager.getDatabaseHelper().getJamaatZikrBaseRuntimeDao().refresh(jamaatZikr);
        return jamaatZikr;
    }

    public String getTitle() {
        return title;
    }

    public Zikr getZikr() {
        // Resolves the Zikr in the default language from the base row's ZikrBase id, with fallback
        // enabled, or returns null when either link is missing.
        return getJamaatZikrBase() != null && getJamaatZikrBase().getZikrBase() != null ? Zikr.getZikr(LanguageCodes.getDefaultLanguageCode(), getJamaatZikrBase().getZikrBase().getZikrId(), null, true) : null;
    }

    public JamaatZikr(JamaatZikrBase jamaatZikr, String languageCode, String title, String description) {
        this.jamaatZikr = jamaatZikr;
        this.languageCode = languageCode;
        this.title = title;
        this.description = description;
        // Each non-empty part is lowercased and followed by a space. For example, text "Abc",
        // title "T" and a null description give "abc t ".
        search = ((this.jamaatZikr != null && this.jamaatZikr.getZikrBase() != null && this.jamaatZikr.getZikrBase().getText() != null && !this.jamaatZikr.getZikrBase().getText().isEmpty()) ? this.jamaatZikr.getZikrBase().getText().toLowerCase() + " " : "") +
                (this.title != null && !this.title.isEmpty() ? this.title.toLowerCase() + " " : "") + (this.description != null && !this.description.isEmpty() ? this.description.toLowerCase() + " " : "");
    }

    /**
     * Builds the local list without search or date filters, and passes searchTerm and
     * minModifiedDate to JamaatZikrSource. Both calls run before doNotSearchLocally is checked,
     * and with the flag set only the remote result is returned.
     */
    public static p_2<List<JamaatZikr>> getJamaatZikrs(String language_code, String searchTerm, boolean doNotSearchLocally, List<Short> allowedStatuses, DateTime minModifiedDate) {
        p_2<List<JamaatZikr>> localVersion = p_2.b(getJamaatZikrs(language_code, allowedStatuses, null, null));
        p_2<List<JamaatZikr>> remoteVersion = JamaatZikrSource.instance.getJamaatZikrs(language_code, allowedStatuses, null, searchTerm, minModifiedDate);

        if (doNotSearchLocally) {
            return remoteVersion;
        }

        // prefer the remote result, fall back to the local one
        return p_2.a(localVersion.a(new ArrayList<JamaatZikr>()), remoteVersion.a(new ArrayList<JamaatZikr>()), (resZ, resY) -> {
            // The second argument's list wins when it is non-empty, then the first's. When both
            // are empty, a new empty list is returned, never one of the inputs.
            if (resY.size() > 0) {
                return resY;
            }
            if (resZ.size() > 0) {
                return resZ;
            }
            return new ArrayList<JamaatZikr>();
        }).a((f_2<List<JamaatZikr>>) e -> e != null).a(p_2.b(new ArrayList<JamaatZikr>()));
    }
}
