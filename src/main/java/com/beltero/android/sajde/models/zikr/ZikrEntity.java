/*
 * Maps one localized row of zikr_personal onto its ZikrBaseEntity and provides the static lookups.
 * _getZikrs joins the localized rows to their base rows, with optional status, modified and search
 * filters, sorted by position and then by title. getZikrs adds language fallback and records in
 * ZikrManager which language produced results; later searches then use that language. The Single
 * overload prefers ZikrDataSource results over the local list. getZikr fetches one row by
 * master_id with one optional language retry.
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
import java.util.List;

import io.reactivex.Single;

import org.joda.time.DateTime;

@DatabaseTable(tableName = ZikrEntity.TABLE_NAME)
public class ZikrEntity {

    public static final String TABLE_NAME = "zikr_personal";

    private int zikrId;
    private ZikrBaseEntity zikr;
    private String title;
    private String languageCode;
    private String description;
    private String transcription;
    private String translation;
    /**
     * Lowercased concatenation of the base text, title, description, transcription and
     * translation, built in the constructor and matched by LIKE in _getZikrs.
     */
    private String search;

    ZikrEntity() {
    }

    private static List<ZikrEntity> _getZikrs(String languageCode, List<Short> status, String searchText, DateTime modified) {
        List<ZikrEntity> zikrs = new ArrayList<>();
        try {

            RuntimeExceptionDao<ZikrBaseEntity, Integer> zikrBaseDao = App.Companion.getDb().getDatabaseHelper().getZikrBaseRuntimeDao();
            QueryBuilder<ZikrBaseEntity, Integer> zikrBaseQuery = zikrBaseDao.queryBuilder();
            // Stays null when neither status nor modified is given. The base query then has no
            // conditions, and the join only requires a matching base row.
            Where<ZikrBaseEntity, Integer> zikrBaseWhere = null;
            if (status != null && status.size() > 0) {
                zikrBaseWhere = zikrBaseQuery.where().in("status", status);
            }
            if (modified != null) {
                if (zikrBaseWhere == null) {
                    zikrBaseWhere = zikrBaseQuery.where().gt("modified", modified.getMillis());
                } else {
                    zikrBaseWhere = zikrBaseWhere.and().gt("modified", modified.getMillis());
                }
            }

            RuntimeExceptionDao<ZikrEntity, Integer> zikrDao = App.Companion.getDb().getDatabaseHelper().getZikrRuntimeDao();
            QueryBuilder<ZikrEntity, Integer> zikrQuery = zikrDao.queryBuilder();
            Where<ZikrEntity, Integer> zikrWhere = zikrQuery.where().eq("language_code", languageCode);
            if (searchText != null) {
                SelectArg searchArg = new SelectArg();
                // The same lowercase %text% pattern as in JamaatZikrEntity, bound through
                // SelectArg.
                searchArg.setValue("%" + searchText.toLowerCase()+ "%");

                zikrWhere = zikrWhere.and().like("search", searchArg);
            }

            if (zikrBaseWhere != null) {
                zikrBaseQuery.setWhere(zikrBaseWhere);
            }
            zikrQuery.setWhere(zikrWhere);
            // The raw ORDER BY clauses name the tables literally, so they must change if
            // TABLE_NAME changes. Ties on position fall back to title under the UNICODE collation,
            // and there is no row limit here.
            zikrQuery = zikrQuery
                    .join(zikrBaseQuery)
                    .orderByRaw("zikr_personal_base.position")
                    .orderByRaw("zikr_personal.title COLLATE UNICODE");
            zikrs = zikrQuery.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return zikrs;
    }

    /**
     * One join lookup by language and master_id. When status is null or empty, setWhere receives
     * null and the base side is unfiltered.
     */
    public static ZikrEntity getZikr(String language_code, int zikr_id, List<Short> status, boolean allowFallback) {
        ZikrEntity zikr = null;
        try {
            RuntimeExceptionDao<ZikrEntity, Integer> zikrDao = App.Companion.getDb().getDatabaseHelper().getZikrRuntimeDao();
            QueryBuilder<ZikrEntity, Integer> zikrQuery = zikrDao.queryBuilder();
            Where<ZikrEntity, Integer> zikrWhere = zikrQuery.where().eq("language_code", language_code).and().eq("master_id", zikr_id);

            RuntimeExceptionDao<ZikrBaseEntity, Integer> zikrBaseDao = App.Companion.getDb().getDatabaseHelper().getZikrBaseRuntimeDao();
            QueryBuilder<ZikrBaseEntity, Integer> zikrBaseQuery = zikrBaseDao.queryBuilder();
            Where<ZikrBaseEntity, Integer> zikrBaseWhere = null;
            if (status != null && status.size() > 0) {
                zikrBaseWhere = zikrBaseQuery.where();
                zikrBaseWhere = zikrBaseWhere.in("status", status);
            }

            zikrBaseQuery.setWhere(zikrBaseWhere);
            zikrQuery.setWhere(zikrWhere);

            zikrQuery = zikrQuery.join(zikrBaseQuery);
            zikr = zikrQuery.queryForFirst();

            // The same single retry rule as JamaatZikrEntity.getJamaatZikr. It retries with
            // ZikrManager's current language and passes false, so it cannot recurse again.
            if (zikr == null && language_code != null && allowFallback && language_code.equals(LanguageResolver.getCurrentLanguageId())) {
                zikr = getZikr(ZikrManager.getInstance().getCurrentLanguageId(), zikr_id, status, false);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return zikr;
    }

    /**
     * With search text the languageCode argument is ignored and ZikrManager's language is used.
     * Otherwise the first language with results becomes ZikrManager's current language. For
     * example, an empty "tr" list followed by a non-empty first fallback "en" stores "en", and the
     * next search queries "en". When every language is empty, an immutable empty list is returned
     * and the stored language is left as it was.
     */
    public static List<ZikrEntity> getZikrs(String languageCode, List<Short> status, String searchText, DateTime modified) {
        if (searchText != null) {
            return _getZikrs(ZikrManager.getInstance().getCurrentLanguageId(), status, searchText, modified);
        } else {
            List<ZikrEntity> zikrs = _getZikrs(languageCode, status, searchText, modified);
            if (zikrs.size() > 0) {

                ZikrManager.getInstance().setCurrentLanguageId(languageCode);
                return zikrs;
            }
            for (String language_code : LanguageResolver.getFallbackLanguages()) {
                zikrs = _getZikrs(language_code, status, searchText, modified);
                if (zikrs.size() > 0) {
                    ZikrManager.getInstance().setCurrentLanguageId(language_code);
                    return zikrs;
                }
            }
            return Collections.emptyList();
        }

    }

    public String getDescription() {
        return description;
    }

    /**
     * Fixed "en" lookup by the base zikr id with no status filter and no fallback; the result is
     * null if no English row exists.
     */
    public ZikrEntity getEnglishVersion() {
        if (getZikrBase() != null) {
            return getZikr("en", getZikrBase().getZikrId(), null, false);
        }
        return null;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getSearch() {
        return search;
    }

    /**
     * The text comes from the freshly reloaded base row, not from this localized row.
     */
    public String getText() {
        if (getZikrBase() != null) {
            return getZikrBase().getText();
        }
        return null;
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
     * Reloads the base row's fields on every call, so each getter that goes through it costs a
     * database read.
     */
    public ZikrBaseEntity getZikrBase() {
        App.Companion.getDb().getDatabaseHelper().getZikrBaseRuntimeDao().refresh(zikr);
        return zikr;
    }

    public int getZikrId() {
        return zikrId;
    }

    public ZikrEntity(ZikrBaseEntity zikr, String title, String languageCode, String description, String transcription, String translation) {
        this.zikr = zikr;
        this.title = title;
        this.languageCode = languageCode;
        this.description = description;
        this.transcription = transcription;
        this.translation = translation;

        this.search = "";
        search += this.zikr != null && this.zikr.getText() != null && !this.zikr.getText().isEmpty() ? this.zikr.getText().toLowerCase() + " " : "";
        search += this.title != null && !this.title.isEmpty() ? this.title.toLowerCase() + " " : "";
        search += this.description != null && !this.description.isEmpty() ? this.description.toLowerCase() + " " : "";
        search += this.transcription != null && !this.transcription.isEmpty() ? this.transcription.toLowerCase() + " " : "";
        // Translation is added last and without a trailing space, so a full string ends with the
        // translation text.
        search += this.translation != null && !this.translation.isEmpty() ? this.translation.toLowerCase() : "";
    }

    /**
     * Same combination as the JamaatZikrEntity overload. The local list is built right away
     * without the modified filter, and remote-only mode passes remote errors through.
     */
    public static Single<List<ZikrEntity>> getZikrs(String languageCode, boolean onlyRemote, List<Short> status, DateTime modifiedFrom) {
        Single<List<ZikrEntity>> local = Single.just(getZikrs(languageCode, status, null, null));

        Single<List<ZikrEntity>> remote = ZikrDataSource.INSTANCE.getZikrs(languageCode, status, null, modifiedFrom);

        if (onlyRemote) {
            return remote;
        }

        // Prefer remote results, fall back to the local ones
        return Single.zip(local.onErrorReturnItem(new ArrayList<>()), remote.onErrorReturnItem(new ArrayList<>()), (localZikrs, remoteZikrs) -> {
            if (remoteZikrs.size() > 0) {
                return remoteZikrs;
            } else if (localZikrs.size() > 0) {
                return localZikrs;
            } else {
                return new ArrayList<ZikrEntity>();
            }
        })
                   .filter(data -> data != null)
                   .switchIfEmpty(Single.just(new ArrayList<>()));
    }
}
