/*
 * Maps one localized row of the zikr_jamaat table onto its JamaatZikrBaseEntity and provides the
 * static lookups for these rows. _getJamaatZikrs joins three ORMLite queries: the localized jamaat
 * rows, their base rows whose from_date has already passed, and ZikrEntity rows in the same
 * language. It returns at most ten results. getJamaatZikrs adds language fallback and moves
 * finished items to the end, and the Single overload combines that local list with ZikrDataSource
 * results. The getters for linked rows reload the base row from the database on every call.
 */
package com.beltero.android.sajde.models.zikr;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;
import app.language.LanguageResolver;
import com.beltero.android.sajde.zikr.ZikrDataSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import io.reactivex.Single;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

@DatabaseTable(tableName = JamaatZikrEntity.TABLE_NAME)
public class JamaatZikrEntity {

    public static final String TABLE_NAME = "zikr_jamaat";

    /**
     * Not set by the public constructor, so it only holds a value on rows loaded through ORMLite.
     */
    private int                  zikrId;
    private JamaatZikrBaseEntity jamaatZikr;
    private String               languageCode;
    private String               title;
    private String               description;
    /**
     * Lowercased text of the base zikr, the title and the description, each followed by a space
     * and built once in the constructor; the LIKE filter in _getJamaatZikrs matches against this
     * column.
     */
    private String               search;

    /**
     * ORMLite needs a no-argument constructor to build instances from query rows.
     */
    JamaatZikrEntity() {
    }

    /**
     * Builds one joined query per call; the only required filters are language_code on the
     * localized and ZikrEntity sides and from_date before now on the base side, with status,
     * modified and search added only when given.
     */
    public static List<JamaatZikrEntity> _getJamaatZikrs(String languageCode, List<Short> status, String searchText, DateTime modified) {
        List<JamaatZikrEntity> zikrs = new ArrayList<>();
        try {
            RuntimeExceptionDao<ZikrEntity, Integer> zikrBaseDao = App.Companion.getDb().getDatabaseHelper().getZikrRuntimeDao();
            QueryBuilder<ZikrEntity, Integer> zikrBaseQuery = zikrBaseDao.queryBuilder();
            Where<ZikrEntity, Integer> zikrBaseWhere = zikrBaseQuery.where().eq("language_code", languageCode);

            RuntimeExceptionDao<JamaatZikrBaseEntity, Integer> jamaatZikrBaseDao =
                    App.Companion.getDb().getDatabaseHelper().getJamaatZikrBaseRuntimeDao();
            QueryBuilder<JamaatZikrBaseEntity, Integer> jamaatZikrBaseQuery = jamaatZikrBaseDao.queryBuilder();
            // from_date is compared in UTC milliseconds, so a base row scheduled to start later is
            // left out until that instant passes.
            Where<JamaatZikrBaseEntity, Integer> jamaatZikrBaseWhere = jamaatZikrBaseQuery.where()
                                                                                          .lt("from_date", DateTime.now(DateTimeZone.UTC)
                                                                                                                   .getMillis());
            // A null or empty status list means no status filter at all, not "match nothing".
            if (status != null && status.size() > 0) {
                jamaatZikrBaseWhere = jamaatZikrBaseWhere.and().in("status", status);
            }
            // Keeps only base rows changed strictly after the given instant; with a null modified
            // every row passes.
            if (modified != null) {
                if (jamaatZikrBaseWhere == null) {
                    jamaatZikrBaseWhere = jamaatZikrBaseQuery.where().gt("modified", modified.getMillis());
                } else {
                    jamaatZikrBaseWhere = jamaatZikrBaseWhere.and().gt("modified", modified.getMillis());
                }
            }

            RuntimeExceptionDao<JamaatZikrEntity, Integer> jamaatZikrDao =
                    App.Companion.getDb().getDatabaseHelper().getJamaatZikrRuntimeDao();
            QueryBuilder<JamaatZikrEntity, Integer> jamaatZikrQuery = jamaatZikrDao.queryBuilder();
            Where<JamaatZikrEntity, Integer> jamaatZikrWhere = jamaatZikrQuery.where().eq("language_code", languageCode);
            // The text is lowercased to match the lowercase search column and wrapped in %, so
            // "Sub" becomes "%sub%" and matches anywhere; SelectArg binds it as a parameter
            // instead of pasting it into SQL.
            if (searchText != null) {
                SelectArg searchArg = new SelectArg();
                searchArg.setValue("%" + searchText.toLowerCase() + "%");

                jamaatZikrWhere = jamaatZikrWhere.and().like("search", searchArg);
                zikrBaseWhere = zikrBaseWhere.and(zikrBaseWhere, zikrBaseWhere.like("search", searchArg));
            }

            jamaatZikrBaseQuery.setWhere(jamaatZikrBaseWhere);
            jamaatZikrQuery.setWhere(jamaatZikrWhere);

            // The join keeps only jamaat rows whose base row passes its filters and whose
            // master_id also has a ZikrEntity in the same language. Results are ordered by status
            // ascending, then newest from_date first.
            jamaatZikrQuery = jamaatZikrQuery
                    .join(jamaatZikrBaseQuery.orderBy("status", true).orderBy("from_date", false)
                                             .join("master_id", "master_id", zikrBaseQuery));

            zikrs = jamaatZikrQuery.limit(10L).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return zikrs;
    }

    /**
     * Looks up one localized row by master_id in a single join with the from_date and optional
     * status filter on the base row. A null status skips the status filter only.
     */
    public static JamaatZikrEntity getJamaatZikr(String language_code, int master_id, List<Short> status, boolean allowFallback) {
        JamaatZikrEntity zikr = null;
        try {
            RuntimeExceptionDao<JamaatZikrEntity, Integer> jamaatZikrDao =
                    App.Companion.getDb().getDatabaseHelper().getJamaatZikrRuntimeDao();
            QueryBuilder<JamaatZikrEntity, Integer> jamaatZikrQuery = jamaatZikrDao.queryBuilder();
            Where<JamaatZikrEntity, Integer> jamaatZikrWhere = jamaatZikrQuery.where().eq("language_code", language_code).and()
                                                                               .eq("master_id", master_id);

            RuntimeExceptionDao<JamaatZikrBaseEntity, Integer> jamaatZikrBaseDao =
                    App.Companion.getDb().getDatabaseHelper().getJamaatZikrBaseRuntimeDao();
            QueryBuilder<JamaatZikrBaseEntity, Integer> jamaatZikrBaseQuery = jamaatZikrBaseDao.queryBuilder();
            Where<JamaatZikrBaseEntity, Integer> jamaatZikrBaseWhere = jamaatZikrBaseQuery.where().lt("from_date", DateTime.now(DateTimeZone.UTC)
                                                                                                                           .getMillis());
            if (status != null && status.size() > 0) {
                jamaatZikrBaseWhere = jamaatZikrBaseWhere.and().in("status", status);
            }

            jamaatZikrBaseQuery.setWhere(jamaatZikrBaseWhere);
            jamaatZikrQuery.setWhere(jamaatZikrWhere);

            jamaatZikrQuery = jamaatZikrQuery.join(jamaatZikrBaseQuery);
            zikr = jamaatZikrQuery.queryForFirst();

            // Retries only when nothing was found, the fallback is allowed and the requested code
            // is the resolver's current language. The retry uses ZikrManager's current language
            // and passes false, so there is at most one extra lookup.
            if (zikr == null && language_code != null && allowFallback && language_code
                    .equals(LanguageResolver.getCurrentLanguageId())) {
                zikr = getJamaatZikr(ZikrManager.getInstance().getCurrentLanguageId(), master_id, status, false);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return zikr;
    }

    /**
     * With a search text the languageCode argument is ignored, and the search runs in
     * ZikrManager's current language without the sort below. Otherwise it tries languageCode, then
     * each fallback language in order, stopping at the first non-empty result.
     */
    public static List<JamaatZikrEntity> getJamaatZikrs(String languageCode, List<Short> status, String searchText, DateTime modified) {
        if (searchText != null) {
            return _getJamaatZikrs(ZikrManager.getInstance().getCurrentLanguageId(), status, searchText, modified);
        } else {
            List<JamaatZikrEntity> zikrs = _getJamaatZikrs(languageCode, status, searchText, modified);
            if (zikrs.size() == 0) {
                for (String language_code : LanguageResolver.getFallbackLanguages()) {
                    zikrs = _getJamaatZikrs(language_code, status, searchText, modified);
                    if (zikrs.size() > 0) {
                        break;
                    }
                }
            }
            // Finished zikrs go to the end of the list
            Collections.sort(zikrs, new Comparator<JamaatZikrEntity>() {
                @Override
                public int compare(JamaatZikrEntity first, JamaatZikrEntity second) {
                    // Each comparison reloads both base rows through getJamaatZikrBase, so sorting
                    // n items issues database refreshes on every compare.
                    boolean firstDone = first.getJamaatZikrBase().isAllDone();
                    boolean secondDone = second.getJamaatZikrBase().isAllDone();

                    // Ties return 0, and Collections.sort is stable, so within the unfinished and
                    // finished groups the query order (status, then from_date) is kept.
                    return firstDone && !secondDone ? 1 : (secondDone && !firstDone ? -1 : 0);
                }
            });

            return zikrs;
        }
    }

    public String getDescription() {
        return description;
    }

    /**
     * Always queries the "en" row for the base zikr id with no status filter and no fallback, so
     * the result is null when no English row exists.
     */
    public JamaatZikrEntity getEnglishVersion() {
        if (getJamaatZikrBase() != null) {
            return getJamaatZikr("en", getJamaatZikrBase().getZikrId(), null, false);
        }
        return null;
    }

    /**
     * refresh reloads this same instance's fields from the database before returning it, so
     * repeated calls reflect changes written elsewhere.
     */
    public JamaatZikrBaseEntity getJamaatZikrBase() {
        App.Companion.getDb().getDatabaseHelper().getJamaatZikrBaseRuntimeDao().refresh(jamaatZikr);
        return jamaatZikr;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Resolves the personal zikr linked to the base row in the resolver's current language, with
     * ZikrEntity.getZikr's fallback enabled.
     */
    public ZikrEntity getZikr() {
        if (getJamaatZikrBase() != null && getJamaatZikrBase().getZikrBase() != null) {
            return ZikrEntity.getZikr(LanguageResolver.getCurrentLanguageId(), getJamaatZikrBase().getZikrBase().getZikrId(), null, true);
        }
        return null;
    }

    /**
     * The search string skips null or empty parts. For example, base text "SubhanAllah" with title
     * "Morning" and no description gives "subhanallah morning ".
     */
    public JamaatZikrEntity(JamaatZikrBaseEntity jamaatZikr, String languageCode, String title, String description) {
        this.jamaatZikr = jamaatZikr;
        this.languageCode = languageCode;
        this.title = title;
        this.description = description;

        this.search = "";
        search += this.jamaatZikr != null && this.jamaatZikr.getZikrBase() != null && this.jamaatZikr.getZikrBase()
                                                                                                      .getText() != null && !this.jamaatZikr
                .getZikrBase().getText().isEmpty() ?
                this.jamaatZikr.getZikrBase().getText().toLowerCase() + " " : "";
        search += this.title != null && !this.title.isEmpty() ? this.title.toLowerCase() + " " : "";
        search += this.description != null && !this.description.isEmpty() ? this.description.toLowerCase() + " " : "";
    }

    /**
     * The local list is computed right away on the calling thread, because Single.just takes an
     * already built value. It ignores searchText and modifiedFrom, while the remote call receives
     * both.
     */
    public static Single<List<JamaatZikrEntity>> getJamaatZikrs(String languageCode, String searchText,
                                                                boolean onlyRemote, List<Short> status, DateTime modifiedFrom) {
        Single<List<JamaatZikrEntity>> local = Single.just(getJamaatZikrs(languageCode, status, null, null));

        Single<List<JamaatZikrEntity>> remote = ZikrDataSource.INSTANCE.getJamaatZikrs(languageCode, status, null, searchText, modifiedFrom);

        // In remote-only mode remote errors reach the caller unchanged, since the
        // onErrorReturnItem fallbacks below are not applied.
        if (onlyRemote) {
            return remote;
        }

        // Prefer remote results, fall back to the local ones
        return Single.zip(local.onErrorReturnItem(new ArrayList<>()), remote.onErrorReturnItem(new ArrayList<>()), (localJamaatZikrs, remoteJamaatZikrs) -> {
            if (remoteJamaatZikrs.size() > 0) {
                return remoteJamaatZikrs;
            } else if (localJamaatZikrs.size() > 0) {
                return localJamaatZikrs;
            } else {
                return new ArrayList<JamaatZikrEntity>();
            }
        })
                   .filter(data -> data != null)
                   .switchIfEmpty(Single.just(new ArrayList<>()));
    }
}
