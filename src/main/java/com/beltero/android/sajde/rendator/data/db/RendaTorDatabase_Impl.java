/*
 * Room database implementation for four tables: names, widget_screen, leitner_names and streaks.
 * Room calls createOpenHelper, whose delegate creates the tables at schema version 3, drops them
 * on destructive migration, and passes create and open events on to the registered callbacks. On
 * open it also checks that each live table matches the expected columns and index. The open step
 * stores the database handle and starts the invalidation tracker, which watches the same four
 * tables. The DAO getters each build their DAO lazily, once, under the instance lock, and
 * clearAllTables empties every table in one transaction and then compacts the file.
 */
package com.beltero.android.sajde.rendator.data.db;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.widget.db.LeitnerNameDao;
import dao.LeitnerNameDao_Impl;
import app.widget.db.NameDao;
import dao.NameDao_Impl;
import app.widget.db.StreakDao;
import dao.StreakDao_Impl;
import app.widget.db.WidgetDao;
import app.widget.db.WidgetScreenDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
@SuppressLint("RestrictedApi")
public final class RendaTorDatabase_Impl extends RendaTorDatabase {

    /**
     * Each field holds the DAO type declared on it. It is volatile so the
     * unlocked read in the getter sees a fully built instance.
     */
    private volatile NameDao nameDao;

    private volatile WidgetDao widgetDao;

    private volatile LeitnerNameDao leitnerNameDao;

    private volatile StreakDao streakDao;

    /**
     * Double-checked locking. The fast path skips the lock once the DAO exists, and the second
     * null check inside the lock stops two threads that both saw null from building two instances.
     */
    @Override
    public LeitnerNameDao getLeitnerNameDao() {
        if (leitnerNameDao != null)
            return leitnerNameDao;

        synchronized (this) {
            if (leitnerNameDao == null)
                leitnerNameDao = new LeitnerNameDao_Impl(this);
            return leitnerNameDao;
        }
    }

    /**
     * Same lazy, once-only pattern as getLeitnerNameDao, here for the names DAO.
     */
    @Override
    public NameDao getNameDao() {
        if (nameDao != null)
            return nameDao;

        synchronized (this) {
            if (nameDao == null)
                nameDao = new NameDao_Impl(this);
            return nameDao;
        }
    }

    /**
     * Same pattern, building the streaks DAO on first use.
     */
    @Override
    public StreakDao getStreakDao() {
        if (streakDao != null)
            return streakDao;

        synchronized (this) {
            if (streakDao == null)
                streakDao = new StreakDao_Impl(this);
            return streakDao;
        }
    }

    @Override
    public WidgetDao getWidgetDao() {
        if (widgetDao != null)
            return widgetDao;

        synchronized (this) {
            // The widget DAO is built from WidgetScreenDao rather than a *_Impl class, and it gets
            // this database in the same way.
            if (widgetDao == null)
                widgetDao = new WidgetScreenDao(this);
            return widgetDao;
        }
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, so no shadow tables or view-to-table links are registered. Only the
        // four listed tables are observed for changes.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "names", "widget_screen", "leitner_names", "streaks");
    }

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
        // Delegate(3) sets schema version 3, and Room compares it with the version on disk to
        // choose between creating, migrating or opening.
        final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `names` (`id` INTEGER NOT NULL, `arabic` TEXT NOT NULL, `translation` TEXT NOT NULL, `is_favorite` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The index named rendator_name_is_favorite is also listed in onValidateSchema.
                // Renaming it in only one place makes validation fail on the next open.
                db.execSQL("CREATE INDEX IF NOT EXISTS `rendator_name_is_favorite` ON `names` (`is_favorite`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `widget_screen` (`id` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `name` INTEGER NOT NULL, `background` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `leitner_names` (`id` INTEGER NOT NULL, `box_index` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // streaks is the only table whose id is AUTOINCREMENT, so SQLite assigns it when a
                // row is inserted without one.
                db.execSQL("CREATE TABLE IF NOT EXISTS `streaks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL)");
                // room_master_table keeps the schema identity hash in a single row with id 42.
                // That hash must equal the first hash passed to RoomOpenHelper below, or Room
                // treats the file as a different schema.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '96e5a7a05916b6c0bd94ceae4da06983')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Used for destructive migration. Only the four entity tables are dropped, and
                // room_master_table stays.
                db.execSQL("DROP TABLE IF EXISTS `names`");
                db.execSQL("DROP TABLE IF EXISTS `widget_screen`");
                db.execSQL("DROP TABLE IF EXISTS `leitner_names`");
                db.execSQL("DROP TABLE IF EXISTS `streaks`");
                // Callbacks are told only after all drops, so they see an empty schema.
                List<? extends RoomDatabase.Callback> _callbacks = RendaTorDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks)
                        _callback.onDestructiveMigration(db);
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                // Runs after createAllTables has built the schema, so callbacks may seed data into
                // the tables.
                List<? extends RoomDatabase.Callback> _callbacks = RendaTorDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks)
                        _callback.onCreate(db);
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // mDatabase is set before the tracker and callbacks run, so both can reach the
                // open database through this instance.
                RendaTorDatabase_Impl.this.mDatabase = db;
                RendaTorDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> _callbacks = RendaTorDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks)
                        _callback.onOpen(db);
                }
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
                // Clears any leftover FTS sync triggers after a migration. None of the tables
                // created here are FTS tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                // Each TableInfo.Column takes a name, SQL type, not-null flag, primary-key
                // position, default value and created-from marker. Position 1 marks the single key
                // column (id), and 0 marks a column outside the key.
                final HashMap<String, TableInfo.Column> _columnsNames = new HashMap<String, TableInfo.Column>(4);
                _columnsNames.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsNames.put("arabic", new TableInfo.Column("arabic", "TEXT", true, 0, null, 1));
                _columnsNames.put("translation", new TableInfo.Column("translation", "TEXT", true, 0, null, 1));
                _columnsNames.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysNames = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesNames = new HashSet<TableInfo.Index>(1);
                // The index is non-unique over is_favorite in ascending order, matching the CREATE
                // INDEX statement above.
                _indicesNames.add(new TableInfo.Index("rendator_name_is_favorite", false, Arrays.asList("is_favorite"), Arrays.asList("ASC")));
                final TableInfo _infoNames = new TableInfo("names", _columnsNames, _foreignKeysNames, _indicesNames);
                // The live shape is read from the database and compared as a whole. The first
                // table that differs returns an invalid result with the expected and found shapes,
                // and later tables are not checked.
                final TableInfo _existingNames = TableInfo.read(db, "names");
                if (!_infoNames.equals(_existingNames))
                    return new RoomOpenHelper.ValidationResult(false, "names(com.beltero.android.sajde.rendator.data.db.entity.NameEntity).\n Expected:\n" + _infoNames + "\n Found:\n" + _existingNames);

                final HashMap<String, TableInfo.Column> _columnsWidgetScreen = new HashMap<String, TableInfo.Column>(6);
                _columnsWidgetScreen.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsWidgetScreen.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
                _columnsWidgetScreen.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
                _columnsWidgetScreen.put("name", new TableInfo.Column("name", "INTEGER", true, 0, null, 1));
                _columnsWidgetScreen.put("background", new TableInfo.Column("background", "INTEGER", true, 0, null, 1));
                _columnsWidgetScreen.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysWidgetScreen = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesWidgetScreen = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoWidgetScreen = new TableInfo("widget_screen", _columnsWidgetScreen, _foreignKeysWidgetScreen, _indicesWidgetScreen);
                // widget_screen is checked the same way: six NOT NULL columns, with id as the key
                // and no indices.
                final TableInfo _existingWidgetScreen = TableInfo.read(db, "widget_screen");
                if (!_infoWidgetScreen.equals(_existingWidgetScreen))
                    return new RoomOpenHelper.ValidationResult(false, "widget_screen(com.beltero.android.sajde.rendator.data.db.entity.RendaTorWidgetEntity).\n Expected:\n" + _infoWidgetScreen + "\n Found:\n" + _existingWidgetScreen);

                final HashMap<String, TableInfo.Column> _columnsLeitnerNames = new HashMap<String, TableInfo.Column>(2);
                _columnsLeitnerNames.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsLeitnerNames.put("box_index", new TableInfo.Column("box_index", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysLeitnerNames = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesLeitnerNames = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLeitnerNames = new TableInfo("leitner_names", _columnsLeitnerNames, _foreignKeysLeitnerNames, _indicesLeitnerNames);
                // leitner_names must match two NOT NULL columns, with id as the key and no
                // indices.
                final TableInfo _existingLeitnerNames = TableInfo.read(db, "leitner_names");
                if (!_infoLeitnerNames.equals(_existingLeitnerNames))
                    return new RoomOpenHelper.ValidationResult(false, "leitner_names(com.beltero.android.sajde.rendator.data.db.entity.LeitnerNameEntity).\n Expected:\n" + _infoLeitnerNames + "\n Found:\n" + _existingLeitnerNames);

                final HashMap<String, TableInfo.Column> _columnsStreaks = new HashMap<String, TableInfo.Column>(2);
                _columnsStreaks.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsStreaks.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysStreaks = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesStreaks = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoStreaks = new TableInfo("streaks", _columnsStreaks, _foreignKeysStreaks, _indicesStreaks);
                // streaks must match id as key plus a NOT NULL time column.
                final TableInfo _existingStreaks = TableInfo.read(db, "streaks");
                if (!_infoStreaks.equals(_existingStreaks))
                    return new RoomOpenHelper.ValidationResult(false, "streaks(com.beltero.android.sajde.rendator.data.db.entity.StreakEntity).\n Expected:\n" + _infoStreaks + "\n Found:\n" + _existingStreaks);

                // The database opens normally only when all four tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "96e5a7a05916b6c0bd94ceae4da06983", "b7927762ac7f332b88422993ddad2006");
        // The database file takes its name from the configuration. A null name gives an in-memory
        // database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        // Fails when called on the main thread, since the deletes and VACUUM below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All four deletes commit together or not at all. If the transaction is not marked
            // successful, endTransaction rolls back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `names`");
            _db.execSQL("DELETE FROM `widget_screen`");
            _db.execSQL("DELETE FROM `leitner_names`");
            _db.execSQL("DELETE FROM `streaks`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The FULL checkpoint writes WAL contents back into the main file before compaction.
            // The cursor it returns is closed right away.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped when an outer
            // transaction is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No auto-migrations are declared, so any version change needs a manual migration or
        // destructive fallback.
        return new ArrayList<>();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO type is mapped to the converter list its implementation reports. WidgetDao
        // takes its list from WidgetScreenDao.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(NameDao.class, NameDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(WidgetDao.class, WidgetScreenDao.getRequiredConverters());
        _typeConvertersMap.put(LeitnerNameDao.class, LeitnerNameDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(StreakDao.class, StreakDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
