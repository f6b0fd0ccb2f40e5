/*
 * Maps one row of quran_surahs, which is a surah title in one language linked through master_id to
 * its SurahBase, and runs static queries on that table. Each query gets its DAO from
 * App.instance's database helper; getMaxTSDateTime, getSurah and the filtered getSurahs release
 * the helper in a finally block. Titles and translations are also stored as lowercased copies in
 * indexed search columns, so the text search lowercases its term and matches it with LIKE. The
 * boolean overload of getSurahs pairs the local query with the list from SurahRemoteSource, and
 * both use the same modification time.
 */
package com.beltero.android.sajde.models.quran;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.quran.SurahRemoteSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import l.b.e;
import l.b.u.f_2;
import l.b.y.a;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

@DatabaseTable(tableName = "quran_surahs")
public class Surah {
    public static final String TABLE_NAME = "quran_surahs";

    @DatabaseField(generatedId = true)
    private int surahId;

    /**
     * foreignAutoRefresh makes ORMLite load the full SurahBase row whenever a Surah is read, so
     * getSurahBase returns filled fields and not just the id.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, columnName = "master_id")
    private SurahBase surahBase;

    @DatabaseField(canBeNull = false, columnName = "language_code")
    private String languageCode;

    @DatabaseField(canBeNull = false)
    private String title;

    /**
     * Holds the lowercased copy of title set by the constructor, which getSurahs compares against
     * a lowercased LIKE pattern.
     */
    @DatabaseField(canBeNull = false, columnName = "title_search", index = true)
    private String titleSearch;

    @DatabaseField(canBeNull = true, columnName = "title_translation")
    private String titleTranslation;

    @DatabaseField(canBeNull = true, columnName = "title_translation_search", index = true)
    private String titleTranslationSearch;

    @DatabaseField(canBeNull = true, columnName = "notes", dataType = DataType.LONG_STRING)
    private String notes;

    /**
     * Milliseconds since the epoch; getSurahs compares it with DateTime.getMillis() and
     * getMaxTSDateTime turns it into a UTC DateTime.
     */
    @DatabaseField(columnDefinition = "integer not null", columnName = "modified")
    private long modified;

    Surah() {
        // needed by ormlite
    }

    public Surah(SurahBase surah, String language, String title, String translation, String notes, long modified) {
        this.surahBase = surah;
        this.languageCode = language;
        this.title = title;
        this.titleSearch = title.toLowerCase();
        // title must not be null, because toLowerCase is called on it above. An empty translation
        // is stored as null in titleTranslation, but the search column gets a lowercased value for
        // any non-null translation, so only a null translation leaves both columns null.
        this.titleTranslation =
                (translation != null && !translation.isEmpty() ? translation : null);
        this.titleTranslationSearch = (translation != null ? translation.toLowerCase() : null);
        this.notes = notes;
        this.modified = modified;
    }

    public static long getCount() {
        RuntimeExceptionDao<Surah, Integer> dao = App.instance.getDatabaseHelper().getSurahRuntimeDao();
        return dao.countOf();
    }

    /**
     * Ordering by modified descending and taking the first row gives the newest timestamp. An
     * empty table or a SQLException leaves 0, which becomes the start of the epoch in UTC.
     */
    public static DateTime getMaxTSDateTime() {
        long result = 0L;
        try {
            RuntimeExceptionDao<Surah, Integer> dao = App.instance.getDatabaseHelper().getSurahRuntimeDao();
            QueryBuilder<Surah, Integer> qb = dao.queryBuilder();
            qb.orderBy("modified", false);
            Surah surah = qb.queryForFirst();
            if (surah != null) {
                result = surah.getModified();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            App.instance.releaseDatabaseHelper();
        }
        return new DateTime(result, DateTimeZone.UTC);
    }

    /**
     * Returns the first row whose language_code is language and whose master_id is id, or null
     * when none matches or the query throws.
     */
    public static Surah getSurah(String language, int id) {
        Surah result = null;
        try {
            RuntimeExceptionDao<Surah, Integer> dao = App.instance.getDatabaseHelper().getSurahRuntimeDao();
            QueryBuilder<Surah, Integer> qb = dao.queryBuilder();
            qb.where().eq("language_code", language).and().eq("master_id", id);
            result = qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            App.instance.releaseDatabaseHelper();
        }
        return result;
    }

    /**
     * Any filter that is null is skipped; when all three are null no where clause is set and every
     * row is returned. Rows are sorted by master_id ascending.
     */
    public static List<Surah> getSurahs(String language, DateTime modificationTS, String search) {
        List<Surah> result = null;
        try {
            RuntimeExceptionDao<Surah, Integer> dao = App.instance.getDatabaseHelper().getSurahRuntimeDao();
            QueryBuilder<Surah, Integer> qb = dao.queryBuilder();

            if ((language != null) || (modificationTS != null) || (search != null)) {
                Where<Surah, Integer> where = qb.where();
                if (language != null) {
                    where = qb.where().eq("language_code", language);
                }

                if (search != null) {
                    SelectArg s1 = new SelectArg();
                    // The term is wrapped in % on both sides, so search "Ba" becomes %ba% and
                    // matches any lowercased title or translation containing ba. SelectArg binds
                    // the value as a query parameter and keeps it out of the SQL text.
                    s1.setValue("%" + search.toLowerCase() + "%");

                    SelectArg s2 = new SelectArg();
                    s2.setValue("%" + search.toLowerCase() + "%");

                    // a purely numeric search also matches the surah number
                    if (search.matches("\\d+")) {
                        // For search "12", s3 holds "12" and the third clause matches master_id 12
                        // as well as any title containing 12.
                        SelectArg s3 = new SelectArg();
                        s3.setValue(search);

                        where.or(
                                where.like("title_search", s1),
                                where.like("title_translation_search", s2),
                                where.eq("master_id", s3));
                    } else {
                        where.or(
                                where.like("title_search", s1),
                                where.like("title_translation_search", s2));
                    }
                    // the search clause is joined to the language clause when one is set
                    if (language != null) {
                        where.and(2);
                    }
                }

                if (modificationTS != null) {
                    // and() is needed only when an earlier clause exists; with a timestamp alone,
                    // the gt clause is the first and only clause.
                    if ((language != null) || (search != null)) {
                        where = where.and().gt("modified", modificationTS.getMillis());
                    } else {
                        where = where.gt("modified", modificationTS.getMillis());
                    }
                }
                qb.setWhere(where);
            }
            result = qb.orderBy("master_id", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            App.instance.releaseDatabaseHelper();
        }

        // result stays null when the query throws, so callers get an empty list in place of null.
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * Counts the rows for the language and reports whether at least one exists; a SQLException
     * counts as zero and gives false.
     */
    public static boolean surahTranslationExist(String language) {
        RuntimeExceptionDao<Surah, Integer> dao = App.instance.getDatabaseHelper().getSurahRuntimeDao();
        QueryBuilder<Surah, Integer> qb = dao.queryBuilder();
        qb.setCountOf(true);
        long result = 0L;
        try {
            qb.setWhere(qb.where().eq("language_code", language));
            PreparedQuery<Surah> query = qb.prepare();
            result = App.instance.getDatabaseHelper().getSurahRuntimeDao().countOf(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result > 0;
    }

    /**
     * Sets up a deferred local list and a deferred remote list, both for rows modified after
     * modificationTS; with remoteOnly only the remote one is returned.
     */
    public static e<List<Surah>> getSurahs(boolean remoteOnly, boolean syncTitleOnly, String language, DateTime modificationTS) {
        e<List<Surah>> localE = e.a(() ->
                e.d(Surah.getSurahs(language, modificationTS, null))
                        .b(a.b())
                        .a(a.b())
        );

        e<List<Surah>> surahsRemoteE = e.a(() ->
                SurahRemoteSource.instance.getSurahs(modificationTS)
                        .b()
                        .b(a.b())
                        .a(a.b())
        );

        if (remoteOnly) {
            return surahsRemoteE;
        } else {
            e<List<Surah>> result;
            if (!syncTitleOnly) {
                // prefer the remote list when it is not empty
                result = e.a(localE.c(new ArrayList<>()), surahsRemoteE.c(new ArrayList<>()),
                        (l1, l2) -> {
                            // With a local list of 114 rows and a remote list of 3, the 3 remote
                            // rows are returned; with an empty remote list the local rows are
                            // kept; when both are empty a new empty list results.
                            if (l1.size() == 0 && l2.size() == 0) {
                                return new ArrayList<>();
                            } else {
                                if (l2.size() > 0) {
                                    return l2;
                                } else {
                                    return l1;
                                }
                            }
                        }
                );
            } else {
                // With syncTitleOnly, the two sources go straight to e.a without the size
                // comparison above.
                result = e.a(localE, surahsRemoteE);
            }

            // only non-empty lists pass, an empty list is the fallback
            return result.b(a.b())
                    .a(a.b())
                    .a((f_2<List<Surah>>) list -> {
                        // A null list is rejected just like an empty one.
                        boolean result2 = false;
                        if ((list != null) && (list.size() > 0)) {
                            result2 = true;
                        }
                        return result2;
                    })
                    .b(new ArrayList<>())
                    .b();
        }
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public long getModified() {
        return modified;
    }

    public String getNotes() {
        return notes;
    }

    public SurahBase getSurahBase() {
        return surahBase;
    }

    public int getSurahId() {
        return surahId;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleSearch() {
        return titleSearch;
    }

    public String getTitleTranslation() {
        return titleTranslation;
    }

    public String getTitleTranslationSearch() {
        return titleTranslationSearch;
    }
}
