/*
 * Maps a per-language zikr row (table zikr_personal) that points to a shared ZikrBase row, and
 * offers static queries that load these rows joined to their base. _getZikrs builds one joined
 * query filtered by language, base status, base modification time and a substring of the lowercase
 * search column. getZikrs wraps it with language fallback and stores the language that produced
 * rows in ZikrManager, which getZikr and text searches later read. Search matching only works
 * because the constructor builds the search column. _getZikrs and getZikr release the database
 * helper in finally once their query ends.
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
import java.util.List;

import l.b.p_2;
import l.b.u.f_2;

import org.joda.time.DateTime;

@DatabaseTable(tableName = Zikr.TABLE_NAME)
public class Zikr {

    public static final String TABLE_NAME = "zikr_personal";

    /**----------------------- DB fields ------------------------*/

    private int zikrId;

    /**
     * Base row this translation belongs to; getZikrBase refreshes it from the base DAO by its id
     * before handing it out.
     */
    private ZikrBase zikr;

    private String title;

    private String languageCode;

    /**
     * Lowercased concatenation of base text, title, description, transcription and translation,
     * each skipped when null or empty; _getZikrs matches it with LIKE.
     */
    private String search;

    private String description;

    private String transcription;

    private String translation;

    Zikr() {
    }

    public Zikr(ZikrBase zikr, String title, String languageCode, final String description, final String transcription, final String translation) {
        this.zikr = zikr;
        this.title = title;
        this.languageCode = languageCode;
        this.description = description;
        this.transcription = transcription;
        this.translation = translation;
        // Each present part except translation is followed by a space, e.g. text "A", title "B",
        // description null, transcription "", translation "C" gives "a b c"; with only title "Dua"
        // it gives "dua " with a trailing space.
        this.search = ((this.zikr != null && this.zikr.getText() != null && !this.zikr.getText().isEmpty()) ? this.zikr.getText().toLowerCase() + " " : "") +
                ((this.title != null && !this.title.isEmpty()) ? this.title.toLowerCase() + " " : "") +
                ((this.description != null && !this.description.isEmpty()) ? this.description.toLowerCase() + " " : "") +
                ((this.transcription != null && !this.transcription.isEmpty()) ? this.transcription.toLowerCase() + " " : "") +
                ((this.translation != null && !this.translation.isEmpty()) ? this.translation.toLowerCase() : "");
    }

    /**
     * Joins zikr_personal to zikr_personal_base, with zikr rows limited to one language and base
     * rows limited only when a status filter or modifiedAfter is given. Rows are ordered by base
     * position, then title with UNICODE collation. On SQLException the trace is printed and the
     * empty list created at the start is returned.
     */
    private static List<Zikr> _getZikrs(final String languageCode, final List<Short> filterStatuses, final String query, final DateTime modifiedAfter) {
        List<Zikr> list = new ArrayList<>();
        try {
            QueryBuilder<ZikrBase, Integer> zikrBaseQueryBuilder = App.Companion.getDatabaseHelper().getZikrBaseRuntimeDao().queryBuilder();
            QueryBuilder<Zikr, Integer> zikrQueryBuilder = App.Companion.getDatabaseHelper().getZikrRuntimeDao().queryBuilder();
            Where<Zikr, Integer> whereZikr = zikrQueryBuilder.where().eq("language_code", languageCode);

            Where<ZikrBase, Integer> whereZikrBase = null;
            // A null or empty status list means no status restriction at all.
            if (filterStatuses != null && filterStatuses.size() > 0) {
                whereZikrBase = zikrBaseQueryBuilder.where().in("status", filterStatuses);
            }

            // modified is stored as epoch millis and compared with gt, so a base row modified
            // exactly at modifiedAfter is excluded.
            if (modifiedAfter != null) {
                if (whereZikrBase == null) {
                    whereZikrBase = zikrBaseQueryBuilder.where().gt("modified", modifiedAfter.getMillis());
                } else {
                    whereZikrBase = whereZikrBase.and().gt("modified", modifiedAfter.getMillis());
                }
            }

            if (query != null) {
                SelectArg arg = new SelectArg();
                // The term is bound as a parameter, lowercased to match the lowercased search
                // column and wrapped in % so it matches anywhere, e.g. "Sub" becomes "%sub%".
                arg.setValue("%" + query.toLowerCase() + "%");
                whereZikr = whereZikr.and().like("search", arg);
            }

            if (whereZikrBase != null) {
                zikrBaseQueryBuilder.setWhere(whereZikrBase);
            }

            zikrQueryBuilder.setWhere(whereZikr);
            list = zikrQueryBuilder
                    .join(zikrBaseQueryBuilder)
                    .orderByRaw(ZikrBase.TABLE_NAME + ".position")
                    .orderByRaw(Zikr.TABLE_NAME + ".title COLLATE UNICODE")
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        finally {
            App.Companion.releaseDatabaseHelper();
        }

        return list;
    }

    /**
     * Returns the first row for the language and base id whose base passes the status filter, or
     * null when none matches or the query fails.
     */
    public static Zikr getZikr(final String languageCode, final int baseId, final List<Short> filterStatuses, final boolean allowFallback) {
        Zikr zikr = null;
        try {
            QueryBuilder<Zikr, Integer> queryBuilder = App.Companion.getDatabaseHelper().getZikrRuntimeDao().queryBuilder();
            Where<Zikr, Integer> where = queryBuilder.where().eq("language_code", languageCode).and().eq("master_id", baseId);
            QueryBuilder<ZikrBase, Integer> zikrBaseQueryBuilder = App.Companion.getDatabaseHelper().getZikrBaseRuntimeDao().queryBuilder();
            Where<ZikrBase, Integer> whereZikrBase;
            if (filterStatuses != null && filterStatuses.size() > 0) {
                whereZikrBase = zikrBaseQueryBuilder.where().in("status", filterStatuses);
                zikrBaseQueryBuilder.setWhere(whereZikrBase);
            }

            queryBuilder.setWhere(where);
            zikr = queryBuilder
                    .join(zikrBaseQueryBuilder)
                    .queryForFirst();

            // Falls back only when the requested language is the app language; the retry uses
            // ZikrManager's current language id and passes allowFallback false so it cannot
            // recurse a second time.
            if (zikr == null && languageCode != null && allowFallback && languageCode.equals(LanguageCodes.getAppLanguageCode())) {
                zikr = Zikr.getZikr(ZikrManager.getInstance().getCurrentLanguageId(), baseId, filterStatuses, false);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        finally {
            App.Companion.releaseDatabaseHelper();
        }

        return zikr;
    }

    /**
     * With a query, only ZikrManager's current language is searched and languageCode is ignored.
     * Without one, languageCode is tried first, then each supported language in order; the first
     * language that yields rows becomes the current language id, and an empty list results when
     * none does.
     */
    public static List<Zikr> getZikrs(final String languageCode, final List<Short> filterStatuses, final String query, final DateTime modifiedAfter) {
        if (query != null) {
            return _getZikrs(ZikrManager.getInstance().getCurrentLanguageId(), filterStatuses, query, modifiedAfter);
        } else {
            List<Zikr> main = _getZikrs(languageCode, filterStatuses, query, modifiedAfter);
            if (main.size() > 0) {
                ZikrManager.getInstance().setCurrentLanguageId(languageCode);
                return main;
            } else {
                for (String code : LanguageCodes.getSupportedLanguageCodes()) {
                    List<Zikr> result = _getZikrs(code, filterStatuses, query, modifiedAfter);
                    if (result.size() > 0) {
                        ZikrManager.getInstance().setCurrentLanguageId(code);
                        return result;
                    }
                }
            }
        }

        return Collections.emptyList();
    }

    /**
     * When jamaatZikr is true the JamaatZikrSource result is returned as is. Otherwise the two
     * sources are combined: the jamaat list wins when non-empty, then the local list, else a new
     * empty list. modifiedAfter goes only to the jamaat source; the local list is loaded without
     * it.
     */
    public static p_2<List<Zikr>> getZikrs(
            final String languageCode, final boolean jamaatZikr, final List<Short> zikrFilterStatuses, DateTime modifiedAfter
    ) {
        // The local list is loaded before jamaatZikr is checked, so the fallback in getZikrs and
        // its update of the current language id happen even when only the jamaat result is
        // returned.
        p_2<List<Zikr>> p1 = p_2.b(Zikr.getZikrs(languageCode, zikrFilterStatuses, null, null));
        p_2<List<Zikr>> p2 = JamaatZikrSource.Companion.loadZikrs(languageCode, zikrFilterStatuses, null, modifiedAfter);
        if (jamaatZikr) {
            return p2;
        }

        return p_2.a(p1.a(new ArrayList<>()), p2.a(new ArrayList<>()), (source1, jamaatZikrs) -> {
            if (jamaatZikrs.size() > 0) {
                return jamaatZikrs;
            }
            if (source1.size() > 0) {
                return source1;
            }
            return new ArrayList<>();
        }).a((f_2<? super List<Zikr>>) list -> list != null)
                .a(p_2.b(new ArrayList<>()));
    }

    public String getDescription() {
        return description;
    }

    /**
     * Looks up the "en" row for the same base id with no status filter and no fallback; null when
     * there is no base.
     */
    public Zikr getEnglishVersion() {
        if (getZikrBase() != null) {
            return getZikr("en", getZikrBase().getZikrId(), null, false);
        } else {
            return null;
        }
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getSearch() {
        return search;
    }

    /**
     * Reads the text through getZikrBase, so each call refreshes the base from the database; null
     * when there is no base.
     */
    public String getText() {
        return getZikrBase() != null ? getZikrBase().getText() : null;
    }

    public String getTitle() {
        return title;
    }

    public String getTranscription() {
        return transcription;
    }

    public String getTranslation() {
        return translation;
    }

    /**
     * Every call reloads the base row from the database before returning it.
     */
    public ZikrBase getZikrBase() {
        App.Companion.getDatabaseHelper().getZikrBaseRuntimeDao().refresh(zikr);
        return zikr;
    }

    public int getZikrId() {
        return zikrId;
    }

}
