/*
 * Opens the app's SQLite file through OrmLite and keeps one DAO per entity for the rest of the
 * app. On a fresh install, onCreate builds every table by running a chain of schema steps.
 * onUpgrade runs only the tail of that chain that the stored version still lacks. The last step
 * copies a few values from the Settings table into SharedPreferences and then empties that table.
 * DAOs are built on first use and given an LRU object cache; clearCache empties those caches, and
 * close drops the DAOs so the next getter call builds fresh ones.
 */
package com.beltero.android.sajde.models.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.LruObjectCache;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.R;
import com.beltero.android.sajde.common.util.StorageHelper;
import com.beltero.android.sajde.common.util.PreferencesHolder;
import com.beltero.android.sajde.models.HijriDateEntity;
import com.beltero.android.sajde.models.PrayerTimeEntity;
import com.beltero.android.sajde.models.Settings;
import com.beltero.android.sajde.models.location.GeoLocationCalcMethodRelEntity;
import com.beltero.android.sajde.models.location.GeoLocationEntity;
import com.beltero.android.sajde.models.location.PrayerCalculationMethodEntity;
import com.beltero.android.sajde.models.quran.BookEntity;
import com.beltero.android.sajde.models.quran.BookmarkEntity;
import com.beltero.android.sajde.models.quran.FavoriteEntity;
import com.beltero.android.sajde.models.quran.HizbEntity;
import com.beltero.android.sajde.models.quran.JuzEntity;
import com.beltero.android.sajde.models.quran.NoteEntity;
import com.beltero.android.sajde.models.quran.PageEntity;
import com.beltero.android.sajde.models.quran.RecentSearchEntity;
import com.beltero.android.sajde.models.quran.CytedorEntity;
import com.beltero.android.sajde.models.quran.SurahBaseEntity;
import com.beltero.android.sajde.models.quran.SurahEntity;
import com.beltero.android.sajde.models.quran.TextEntity;
import com.beltero.android.sajde.models.quran.TranscriptionEntity;
import com.beltero.android.sajde.models.widgets.PrayerTimeWidgetEntity;
import com.beltero.android.sajde.models.zikr.JamaatZikrBaseEntity;
import com.beltero.android.sajde.models.zikr.JamaatZikrEntity;
import com.beltero.android.sajde.models.zikr.ZikrBaseEntity;
import com.beltero.android.sajde.models.zikr.ZikrEntity;
import com.beltero.android.sajde.models.zikr.ZikrHistoryEntity;
import com.beltero.android.sajde.models.zikr.ZikrSyncEntity;

import logging.Logger;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainDbHelper extends OrmLiteSqliteOpenHelper {

    /**
     * File name handed to the superclass; the file is created under the device-protected storage
     * context chosen in the constructor.
     */
    public static final String DATABASE_NAME = "sajde.db";
    /**
     * Android compares this with the version stored in the file and passes the stored one to
     * onUpgrade as oldVer; after raising it, add a matching case there or existing installs get no
     * schema change.
     */
    private static final int DATABASE_VERSION = 14;

    // the DAO objects, initialized lazily in their getters
    private RuntimeExceptionDao<HijriDateEntity, Integer> hijriDateRuntimeDao = null;
    private RuntimeExceptionDao<PrayerTimeEntity, Integer> prayerTimeRuntimeDao = null;

    private RuntimeExceptionDao<BookEntity, Integer> bookRuntimeDao = null;
    private RuntimeExceptionDao<SurahBaseEntity, Integer> surahBaseRuntimeDao = null;
    private RuntimeExceptionDao<SurahEntity, Integer> surahRuntimeDao = null;
    private RuntimeExceptionDao<TextEntity, Integer> textRuntimeDao = null;
    private RuntimeExceptionDao<JuzEntity, Integer> juzRuntimeDao = null;
    private RuntimeExceptionDao<PageEntity, Integer> pageRuntimeDao = null;
    private RuntimeExceptionDao<CytedorEntity, Integer> cytedorRuntimeDao = null;
    private RuntimeExceptionDao<HizbEntity, Integer> hizbRuntimeDao = null;
    private RuntimeExceptionDao<TranscriptionEntity, Integer> transcriptionRuntimeDao = null;
    private RuntimeExceptionDao<BookmarkEntity, Integer> bookmarkRuntimeDao = null;

    private RuntimeExceptionDao<FavoriteEntity, Integer> favoriteRuntimeDao = null;
    private RuntimeExceptionDao<NoteEntity, Integer> noteRuntimeDao = null;

    /**
     * Settings is keyed by a String; its rows are read once and then wiped by _migrateSettings.
     */
    private RuntimeExceptionDao<Settings, String> settingsRuntimeDao = null;

    private RuntimeExceptionDao<RecentSearchEntity, Integer> recentSearchDao = null;

    /**
     * Keyed by a String like the Settings DAO; the getter for this DAO is also used just to run
     * raw DROP and ALTER statements during schema steps.
     */
    private RuntimeExceptionDao<GeoLocationEntity, String> geoLocationDao = null;
    private RuntimeExceptionDao<PrayerCalculationMethodEntity, Integer> prayerCalculationMethodDao = null;
    private RuntimeExceptionDao<GeoLocationCalcMethodRelEntity, String> geoLocationCalcMethodDao = null;

    private RuntimeExceptionDao<PrayerTimeWidgetEntity, Integer> screenWidgetDao = null;

    public MainDbHelper(Context context) {
        // Uses the device-protected context so the database can be opened before the user unlocks
        // the device; no cursor factory is passed, and table configs come from the raw
        // ormlite_config resource.
        super(StorageHelper.INSTANCE.getDeviceProtectedContext(context), DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    /**
     * Rebuilds the location and prayer-time tables from scratch, so any rows they held are lost.
     */
    private void _location(ConnectionSource cs) {
        try {
            // drop old tables if exist
            getGeoLocationDao().executeRaw("DROP TABLE IF EXISTS geo_locations");
            getGeoLocationDao().executeRaw("DROP TABLE IF EXISTS geo_location_calc_method_rel");
            getGeoLocationDao().executeRaw("DROP TABLE IF EXISTS geo_locations_popular");

            TableUtils.createTable(cs, GeoLocationEntity.class);
            // Unlike its neighbours, this creation keeps an existing calculation-method table
            // instead of failing on it.
            TableUtils.createTableIfNotExists(cs, PrayerCalculationMethodEntity.class);
            TableUtils.createTable(cs, GeoLocationCalcMethodRelEntity.class);

            // The old prayer_times table and the country, region and city tables are dropped
            // before PrayerTimeEntity is created below.
            getGeoLocationDao().executeRaw("DROP TABLE IF EXISTS prayer_times");
            getGeoLocationDao().executeRaw("DROP TABLE IF EXISTS cities");
            getGeoLocationDao().executeRaw("DROP TABLE IF EXISTS cities_base");
            getGeoLocationDao().executeRaw("DROP TABLE IF EXISTS regions");
            getGeoLocationDao().executeRaw("DROP TABLE IF EXISTS regions_base");
            getGeoLocationDao().executeRaw("DROP TABLE IF EXISTS countries");
            getGeoLocationDao().executeRaw("DROP TABLE IF EXISTS countries_base");

            TableUtils.createTable(cs, PrayerTimeEntity.class);
        } catch (SQLException e) {
            Logger.error(e);
        }
    }

    /**
     * Moves six known keys from the Settings table into SharedPreferences, converting types on the
     * way, then clears the table.
     */
    private void _migrateSettings(ConnectionSource cs) {
        // migrate settings
        try {
            List<Settings> xSettings = getSettingsRuntimeDao().queryForAll();

            Map<String, String> allSettings = new HashMap<>();
            // If two rows share a key, the later row's value overwrites the earlier one in the
            // map.
            for (int i = 0; i < xSettings.size(); i++) {
                Settings e = xSettings.get(i);

                allSettings.put(e.getKey(), e.getValue());
            }

            SharedPreferences.Editor editor = PreferencesHolder.INSTANCE.getPreferences().edit();
            if (allSettings.containsKey("user_geo_location_id")) {
                editor.putString("user_geo_location_id", allSettings.get("user_geo_location_id"));
            }

            if (allSettings.containsKey("calculation_method_id")) {
                // A stored "3" becomes 3, while a null or the text "null" becomes 0; a non-numeric
                // value throws and ends the whole migration in the catch below.
                editor.putInt("calculation_method_id", getInt(allSettings.get("calculation_method_id"), 0));
            }

            if (allSettings.containsKey("asr_calculation")) {
                editor.putString("asr_calculation", allSettings.get("asr_calculation"));
            }

            if (allSettings.containsKey("hijri_offset")) {
                editor.putString("hijri_offset", allSettings.get("hijri_offset"));
            }

            if (allSettings.containsKey("USE_24_HOUR_FORMAT")) {
                // Only "1" gives true, so "0" or "true" give false; a missing value or "null"
                // falls back to true.
                editor.putBoolean("USE_24_HOUR_FORMAT", getBoolean(allSettings.get("USE_24_HOUR_FORMAT"), true));
            }

            if (allSettings.containsKey("auto_switch_location")) {
                editor.putBoolean("auto_switch_location", getBoolean(allSettings.get("auto_switch_location"), true));
            }

            // apply writes the preferences asynchronously, and the table is cleared only after it,
            // so a failure earlier leaves both the preferences and the Settings rows untouched.
            editor.apply();

            TableUtils.clearTable(cs, Settings.class);
        } catch (Exception e) {
        }
    }

    /**
     * Creates the core Quran tables with createTable, which fails on a table that already exists;
     * the first failure is logged and the remaining tables are not created.
     */
    private void _quranTables(ConnectionSource cs) {
        try {
            TableUtils.createTable(cs, BookEntity.class);
            TableUtils.createTable(cs, SurahBaseEntity.class);
            TableUtils.createTable(cs, SurahEntity.class);
            TableUtils.createTable(cs, TextEntity.class);
            TableUtils.createTable(cs, PageEntity.class);
            TableUtils.createTable(cs, JuzEntity.class);
            TableUtils.createTable(cs, CytedorEntity.class);
            TableUtils.createTable(cs, HizbEntity.class);
            TableUtils.createTable(cs, TranscriptionEntity.class);
            TableUtils.createTable(cs, BookmarkEntity.class);
        } catch (SQLException e) {
            Logger.error(e);
        }
    }

    /**
     * Adds the favorites, notes and recent-search tables, then schedules removal of the quran_text
     * rows whose book_id is 1.
     */
    private void _quranV2(ConnectionSource cs) {
        try {
            TableUtils.createTable(cs, FavoriteEntity.class);
            TableUtils.createTable(cs, NoteEntity.class);
            TableUtils.createTable(cs, RecentSearchEntity.class);

            // The delete runs later on the app's background executor rather than in this call, so
            // it may still be pending when the schema step returns. Exceptions it throws are not
            // caught by the surrounding try.
            App.eventBus.getBackground().execute(new Runnable() {
                @Override
                public void run() {
                    getTextRuntimeDao().executeRaw("DELETE FROM quran_text WHERE book_id = 1");
                }
            });
        } catch (SQLException e) {
            Logger.error(e);
        }
    }

    /**
     * Two independent tries: a failure to create the widget table is logged but does not stop the
     * column addition below.
     */
    private void _screenWidget(ConnectionSource cs) {
        try {
            TableUtils.createTable(cs, PrayerTimeWidgetEntity.class);
        } catch (Exception e) {
            Logger.error(e);
        }

        // Convert geo_locations table
        try {
            getGeoLocationDao().executeRaw("ALTER TABLE geo_locations ADD COLUMN admin1_id TEXT DEFAULT null");
        } catch (Exception e) {
            // ignore, maybe already exist
        }
    }

    /**
     * Used only on the version-10 upgrade path; the other paths already drop this table inside
     * _location.
     */
    private void dropPopularLocationsTable() {
        try {
            getGeoLocationDao().executeRaw("DROP TABLE IF EXISTS geo_locations_popular");
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Parses the Settings table's boolean encoding: null or the literal "null" gives the default,
     * "1" gives true, and anything else gives false.
     */
    private boolean getBoolean(String v, boolean defaultVal) {
        if (v == null || v.equals("null")) {
            return defaultVal;
        }

        return v.equals("1");
    }

    /**
     * Same null and "null" handling as getBoolean; other text goes through Integer.parseInt, which
     * throws NumberFormatException for non-numeric input.
     */
    private int getInt(String v, int defaultVal) {
        if (v == null || v.equals("null")) {
            return defaultVal;
        }

        return Integer.parseInt(v);
    }

    /**
     * Empties the object cache of only the DAOs built so far. The zikr DAOs below are not held in
     * fields and are not touched here.
     */
    public void clearCache() {
        try {
            if (hijriDateRuntimeDao != null) hijriDateRuntimeDao.clearObjectCache();
            if (prayerTimeRuntimeDao != null) prayerTimeRuntimeDao.clearObjectCache();
            if (bookRuntimeDao != null) bookRuntimeDao.clearObjectCache();
            if (surahBaseRuntimeDao != null) surahBaseRuntimeDao.clearObjectCache();
            if (surahRuntimeDao != null) surahRuntimeDao.clearObjectCache();
            if (textRuntimeDao != null) textRuntimeDao.clearObjectCache();
            if (juzRuntimeDao != null) juzRuntimeDao.clearObjectCache();
            if (pageRuntimeDao != null) pageRuntimeDao.clearObjectCache();
            if (cytedorRuntimeDao != null) cytedorRuntimeDao.clearObjectCache();
            if (hizbRuntimeDao != null) hizbRuntimeDao.clearObjectCache();
            if (transcriptionRuntimeDao != null) transcriptionRuntimeDao.clearObjectCache();
            if (bookmarkRuntimeDao != null) bookmarkRuntimeDao.clearObjectCache();
            if (favoriteRuntimeDao != null) favoriteRuntimeDao.clearObjectCache();
            if (noteRuntimeDao != null) noteRuntimeDao.clearObjectCache();
            if (settingsRuntimeDao != null) settingsRuntimeDao.clearObjectCache();
            if (recentSearchDao != null) recentSearchDao.clearObjectCache();
            if (geoLocationDao != null) geoLocationDao.clearObjectCache();
            if (prayerCalculationMethodDao != null) prayerCalculationMethodDao.clearObjectCache();
            if (geoLocationCalcMethodDao != null) geoLocationCalcMethodDao.clearObjectCache();
            if (screenWidgetDao != null) screenWidgetDao.clearObjectCache();
        } catch (Exception e) {
        }
    }

    @Override
    public void close() {
        // The superclass closes the connection first. Nulling the fields then makes each getter
        // build a new DAO with a new, empty cache on the next call.
        super.close();

        hijriDateRuntimeDao = null;
        prayerTimeRuntimeDao = null;
        bookRuntimeDao = null;
        surahBaseRuntimeDao = null;
        surahRuntimeDao = null;
        textRuntimeDao = null;
        juzRuntimeDao = null;
        pageRuntimeDao = null;
        cytedorRuntimeDao = null;
        hizbRuntimeDao = null;
        transcriptionRuntimeDao = null;
        bookmarkRuntimeDao = null;
        favoriteRuntimeDao = null;
        noteRuntimeDao = null;
        settingsRuntimeDao = null;
        recentSearchDao = null;
        geoLocationDao = null;
        prayerCalculationMethodDao = null;
        geoLocationCalcMethodDao = null;
        screenWidgetDao = null;
    }

    /**
     * Pattern shared by every getter down to getTranscriptionRuntimeDao: the first call builds the
     * DAO and attaches its own LruObjectCache, and later calls return that same instance until
     * close. This one keeps up to 50 entities.
     */
    public RuntimeExceptionDao<BookEntity, Integer> getBookRuntimeDao() {
        if (bookRuntimeDao == null) {
            bookRuntimeDao = getRuntimeExceptionDao(BookEntity.class);

            // Once more than this many entities are cached, the least recently used ones are
            // evicted, so the number only bounds memory and never limits query results.
            LruObjectCache cache = new LruObjectCache(50);
            bookRuntimeDao.setObjectCache(cache);
        }

        return bookRuntimeDao;
    }

    public RuntimeExceptionDao<BookmarkEntity, Integer> getBookmarkRuntimeDao() {
        if (bookmarkRuntimeDao == null) {
            bookmarkRuntimeDao = getRuntimeExceptionDao(BookmarkEntity.class);

            LruObjectCache cache = new LruObjectCache(300);
            bookmarkRuntimeDao.setObjectCache(cache);
        }

        return bookmarkRuntimeDao;
    }

    public RuntimeExceptionDao<FavoriteEntity, Integer> getFavoriteRuntimeDao() {
        if (favoriteRuntimeDao == null) {
            favoriteRuntimeDao = getRuntimeExceptionDao(FavoriteEntity.class);

            LruObjectCache cache = new LruObjectCache(300);
            favoriteRuntimeDao.setObjectCache(cache);
        }

        return favoriteRuntimeDao;
    }

    public RuntimeExceptionDao<GeoLocationCalcMethodRelEntity, String> getGeoLocationCalcMethodDao() {
        if (geoLocationCalcMethodDao == null) {
            geoLocationCalcMethodDao = getRuntimeExceptionDao(GeoLocationCalcMethodRelEntity.class);

            LruObjectCache cache = new LruObjectCache(20);
            geoLocationCalcMethodDao.setObjectCache(cache);
        }

        return geoLocationCalcMethodDao;
    }

    public RuntimeExceptionDao<GeoLocationEntity, String> getGeoLocationDao() {
        if (geoLocationDao == null) {
            geoLocationDao = getRuntimeExceptionDao(GeoLocationEntity.class);

            LruObjectCache cache = new LruObjectCache(20);
            geoLocationDao.setObjectCache(cache);
        }

        return geoLocationDao;
    }

    /**
     * Smallest cache besides recent searches: at most 10 cached Hijri date entities.
     */
    public RuntimeExceptionDao<HijriDateEntity, Integer> getHijriDateRuntimeDao() {
        if (hijriDateRuntimeDao == null) {
            hijriDateRuntimeDao = getRuntimeExceptionDao(HijriDateEntity.class);

            LruObjectCache cache = new LruObjectCache(10);
            hijriDateRuntimeDao.setObjectCache(cache);
        }

        return hijriDateRuntimeDao;
    }

    public RuntimeExceptionDao<HizbEntity, Integer> getHizbRuntimeDao() {
        if (hizbRuntimeDao == null) {
            hizbRuntimeDao = getRuntimeExceptionDao(HizbEntity.class);

            LruObjectCache cache = new LruObjectCache(240);
            hizbRuntimeDao.setObjectCache(cache);
        }

        return hizbRuntimeDao;
    }

    public RuntimeExceptionDao<JuzEntity, Integer> getJuzRuntimeDao() {
        if (juzRuntimeDao == null) {
            juzRuntimeDao = getRuntimeExceptionDao(JuzEntity.class);

            LruObjectCache cache = new LruObjectCache(30);
            juzRuntimeDao.setObjectCache(cache);
        }

        return juzRuntimeDao;
    }

    public RuntimeExceptionDao<NoteEntity, Integer> getNoteRuntimeDao() {
        if (noteRuntimeDao == null) {
            noteRuntimeDao = getRuntimeExceptionDao(NoteEntity.class);

            LruObjectCache cache = new LruObjectCache(100);
            noteRuntimeDao.setObjectCache(cache);
        }

        return noteRuntimeDao;
    }

    public RuntimeExceptionDao<PageEntity, Integer> getPageRuntimeDao() {
        if (pageRuntimeDao == null) {
            pageRuntimeDao = getRuntimeExceptionDao(PageEntity.class);

            // Caches up to 604 page entities, the largest cache in this helper.
            LruObjectCache cache = new LruObjectCache(604);
            pageRuntimeDao.setObjectCache(cache);
        }

        return pageRuntimeDao;
    }

    public RuntimeExceptionDao<PrayerCalculationMethodEntity, Integer> getPrayerCalculationMethodDao() {
        if (prayerCalculationMethodDao == null) {
            prayerCalculationMethodDao = getRuntimeExceptionDao(PrayerCalculationMethodEntity.class);

            LruObjectCache cache = new LruObjectCache(20);
            prayerCalculationMethodDao.setObjectCache(cache);
        }

        return prayerCalculationMethodDao;
    }

    public RuntimeExceptionDao<PrayerTimeEntity, Integer> getPrayerTimeRuntimeDao() {
        if (prayerTimeRuntimeDao == null) {
            prayerTimeRuntimeDao = getRuntimeExceptionDao(PrayerTimeEntity.class);

            LruObjectCache cache = new LruObjectCache(31);
            prayerTimeRuntimeDao.setObjectCache(cache);
        }

        return prayerTimeRuntimeDao;
    }

    /**
     * Only 5 recent-search entities stay cached; older ones are reloaded from the table when read
     * again.
     */
    public RuntimeExceptionDao<RecentSearchEntity, Integer> getRecentSearchRuntimeDao() {
        if (recentSearchDao == null) {
            recentSearchDao = getRuntimeExceptionDao(RecentSearchEntity.class);

            LruObjectCache cache = new LruObjectCache(5);
            recentSearchDao.setObjectCache(cache);
        }

        return recentSearchDao;
    }

    public RuntimeExceptionDao<CytedorEntity, Integer> getCytedorRuntimeDao() {
        if (cytedorRuntimeDao == null) {
            cytedorRuntimeDao = getRuntimeExceptionDao(CytedorEntity.class);

            LruObjectCache cache = new LruObjectCache(15);
            cytedorRuntimeDao.setObjectCache(cache);
        }

        return cytedorRuntimeDao;
    }

    public RuntimeExceptionDao<PrayerTimeWidgetEntity, Integer> getScreenWidgetDao() {
        if (screenWidgetDao == null) {
            screenWidgetDao = getRuntimeExceptionDao(PrayerTimeWidgetEntity.class);

            LruObjectCache cache = new LruObjectCache(20);
            screenWidgetDao.setObjectCache(cache);
        }

        return screenWidgetDao;
    }

    public RuntimeExceptionDao<Settings, String> getSettingsRuntimeDao() {
        if (settingsRuntimeDao == null) {
            settingsRuntimeDao = getRuntimeExceptionDao(Settings.class);

            LruObjectCache cache = new LruObjectCache(100);
            settingsRuntimeDao.setObjectCache(cache);
        }

        return settingsRuntimeDao;
    }

    public RuntimeExceptionDao<SurahBaseEntity, Integer> getSurahBaseRuntimeDao() {
        if (surahBaseRuntimeDao == null) {
            surahBaseRuntimeDao = getRuntimeExceptionDao(SurahBaseEntity.class);

            // Base and full surah DAOs each get their own 114-entry cache, so the same id may be
            // cached twice, once in each cache.
            LruObjectCache cache = new LruObjectCache(114);
            surahBaseRuntimeDao.setObjectCache(cache);
        }

        return surahBaseRuntimeDao;
    }

    public RuntimeExceptionDao<SurahEntity, Integer> getSurahRuntimeDao() {
        if (surahRuntimeDao == null) {
            surahRuntimeDao = getRuntimeExceptionDao(SurahEntity.class);

            LruObjectCache cache = new LruObjectCache(114);
            surahRuntimeDao.setObjectCache(cache);
        }

        return surahRuntimeDao;
    }

    public RuntimeExceptionDao<TextEntity, Integer> getTextRuntimeDao() {
        if (textRuntimeDao == null) {
            textRuntimeDao = getRuntimeExceptionDao(TextEntity.class);

            // Up to 500 text entities are cached; the delayed delete in _quranV2 goes through this
            // DAO and does not clear this cache.
            LruObjectCache cache = new LruObjectCache(500);
            textRuntimeDao.setObjectCache(cache);
        }

        return textRuntimeDao;
    }

    public RuntimeExceptionDao<TranscriptionEntity, Integer> getTranscriptionRuntimeDao() {
        if (transcriptionRuntimeDao == null) {
            transcriptionRuntimeDao = getRuntimeExceptionDao(TranscriptionEntity.class);

            LruObjectCache cache = new LruObjectCache(286);
            transcriptionRuntimeDao.setObjectCache(cache);
        }

        return transcriptionRuntimeDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource cs) {
        try {
            TableUtils.createTable(cs, HijriDateEntity.class);

            _quranTables(cs);
            _quranV2(cs);
            _location(cs);
            _screenWidget(cs);
            // Runs last so that a Settings table already present can be read before it is cleared.
            _migrateSettings(cs);
        } catch (SQLException e) {
            Logger.log("Unable to create tables");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVer, int newVer) {
        // Each case runs only the steps that an old install at that version still lacks. An old
        // version of 13, or any value not listed, reaches default and changes nothing.
        switch (oldVer) {
            case 1:
            case 2:
                try {
                    // Versions 1 and 2 drop the Hijri table and rerun onCreate. onCreate recreates
                    // it along with every other table; any table that already exists makes the
                    // matching createTable step fail and be logged.
                    TableUtils.dropTable(cs, HijriDateEntity.class, true);

                    onCreate(db, cs);
                } catch (SQLException e) {
                    Logger.log("Unable to upgrade database from version " + oldVer + " to new " + newVer);
                }
                break;

            // Version 3 has the Hijri table but none of the later tables, so it repeats the
            // onCreate chain without recreating HijriDate.
            case 3:
                _quranTables(cs);
                _quranV2(cs);
                _location(cs);
                _screenWidget(cs);
                _migrateSettings(cs);
                break;

            case 4:
            case 5:
                // Versions 4 and 5 already have the core Quran tables, so only the later steps
                // run.
                _quranV2(cs);
                _location(cs);
                _screenWidget(cs);
                _migrateSettings(cs);
                break;

            case 6:
            case 7:
            case 8:
            case 9:
                // Versions 6 to 9 start from the location rebuild, which also drops the old
                // popular-locations table.
                _location(cs);
                _screenWidget(cs);
                _migrateSettings(cs);
                break;

            case 10:
                // Version 10 keeps the location tables and only drops the popular-locations table
                // before the widget and settings steps.
                dropPopularLocationsTable();
                _screenWidget(cs);
                _migrateSettings(cs);
                break;

            case 11:
                // Version 11 falls through into case 12 without a break, so _migrateSettings runs
                // again there.
                _screenWidget(cs);
                _migrateSettings(cs);

            case 12:
                _migrateSettings(cs);
                break;

            default:
                break;
        }
    }

    /*
     * The old generation's dhikr tables (models/zikr), which lived in this database; their DAOs
     * come from OrmLite's own cache.
     */
    public RuntimeExceptionDao<ZikrEntity, Integer> getZikrRuntimeDao() {
        // Each call asks OrmLite for the DAO; no object cache is attached here, and clearCache and
        // close leave these DAOs alone.
        return getRuntimeExceptionDao(ZikrEntity.class);
    }

    public RuntimeExceptionDao<ZikrBaseEntity, Integer> getZikrBaseRuntimeDao() {
        return getRuntimeExceptionDao(ZikrBaseEntity.class);
    }

    public RuntimeExceptionDao<ZikrHistoryEntity, Integer> getZikrHistoryRuntimeDao() {
        return getRuntimeExceptionDao(ZikrHistoryEntity.class);
    }

    public RuntimeExceptionDao<JamaatZikrEntity, Integer> getJamaatZikrRuntimeDao() {
        return getRuntimeExceptionDao(JamaatZikrEntity.class);
    }

    public RuntimeExceptionDao<JamaatZikrBaseEntity, Integer> getJamaatZikrBaseRuntimeDao() {
        return getRuntimeExceptionDao(JamaatZikrBaseEntity.class);
    }

    public RuntimeExceptionDao<ZikrSyncEntity, Integer> getZikrSyncRuntimeDao() {
        return getRuntimeExceptionDao(ZikrSyncEntity.class);
    }
}
