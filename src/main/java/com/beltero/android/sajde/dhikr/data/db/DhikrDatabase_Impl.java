/*
 * Implements a Room database holding five tables: dhikrs, jamaat_dhikrs, sync, history and
 * dhikr_types. createOpenHelper wires a RoomOpenHelper delegate that creates, drops and validates
 * those tables at schema version 1, and that switches on foreign keys each time a connection
 * opens. The rows form a cascade chain: dhikrs own jamaat_dhikrs and history rows, and
 * jamaat_dhikrs own sync rows. Five DAO getters each build their implementation lazily, once per
 * database instance. clearAllTables empties every table in one transaction, then checkpoints and
 * vacuums, while the invalidation tracker watches the same five table names.
 */
package com.beltero.android.sajde.dhikr.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;


import app.data.zikr.ChunkDao;
import app.data.zikr.DhikrDaoImpl;
import app.data.zikr.DhikrTypeDao;
import app.data.zikr.DhikrTypeDaoImpl;
import app.data.zikr.DownloadDao;
import app.data.zikr.HistoryDao;
import app.data.zikr.HistoryDaoImpl;
import app.data.zikr.JamaatDhikrDaoImpl;
import app.data.zikr.SyncDao;
import app.data.zikr.SyncDaoImpl;

/**
 * DAO getters hand out interface types (DownloadDao, ChunkDao and so on) backed by differently
 * named implementation classes. getRequiredTypeConverters must keep the same
 * interface-to-implementation pairing as these getters.
 */
public final class DhikrDatabase_Impl extends DhikrDatabase {
  /**
   * Each DAO field starts null and is assigned at most once, inside synchronized(this) in its
   * getter. volatile lets the unlocked null check in the getter see a fully constructed instance.
   */
  private volatile DownloadDao _downloadDao;

  private volatile ChunkDao _chunkDao;

  private volatile SyncDao _syncDao;

  private volatile HistoryDao _historyDao;

  private volatile DhikrTypeDao _dhikrTypeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The 1 passed here is the schema version. The identity hash passed after this delegate must
    // equal the one that createAllTables writes into room_master_table, or opening an existing
    // file is rejected.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // position defaults to 0 and the two audio columns are the only nullable ones. The NOT
        // NULL flags, defaults and indices here must match the TableInfo built in
        // onValidateSchema, or validation fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dhikrs` (`dhikr_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `arabic` TEXT NOT NULL, `position` INTEGER NOT NULL DEFAULT 0, `modified` INTEGER NOT NULL, `audio_url` TEXT, `audio_file_path` TEXT, `translation` TEXT NOT NULL, `is_favorite` INTEGER NOT NULL, `daily_goal` INTEGER NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`dhikr_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_dhikrs_status_is_favorite` ON `dhikrs` (`status`, `is_favorite`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_dhikrs_status` ON `dhikrs` (`status`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_dhikrs_position` ON `dhikrs` (`position`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_dhikrs_modified` ON `dhikrs` (`modified`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_dhikrs_is_favorite` ON `dhikrs` (`is_favorite`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_dhikrs_type` ON `dhikrs` (`type`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `jamaat_dhikrs` (`jamaat_id` INTEGER NOT NULL, `jamaat_parent_id` INTEGER NOT NULL, `jamaat_status` INTEGER NOT NULL, `jamaat_from_date` INTEGER NOT NULL, `jamaat_to_date` INTEGER, `jamaat_aim_amount` INTEGER NOT NULL, `jamaat_done_amount` INTEGER NOT NULL, `jamaat_participant_count` INTEGER NOT NULL DEFAULT 0, `jamaat_modified` INTEGER NOT NULL, `jamaat_dhikr_url` TEXT NOT NULL, `jamaat_translation` TEXT NOT NULL, PRIMARY KEY(`jamaat_id`), FOREIGN KEY(`jamaat_parent_id`) REFERENCES `dhikrs`(`dhikr_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_jamaat_dhikrs_jamaat_parent_id_jamaat_status` ON `jamaat_dhikrs` (`jamaat_parent_id`, `jamaat_status`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_jamaat_dhikrs_jamaat_status_jamaat_from_date_jamaat_to_date` ON `jamaat_dhikrs` (`jamaat_status`, `jamaat_from_date`, `jamaat_to_date`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_jamaat_dhikrs_jamaat_status` ON `jamaat_dhikrs` (`jamaat_status`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_jamaat_dhikrs_jamaat_from_date` ON `jamaat_dhikrs` (`jamaat_from_date`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_jamaat_dhikrs_jamaat_to_date` ON `jamaat_dhikrs` (`jamaat_to_date`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_jamaat_dhikrs_jamaat_modified` ON `jamaat_dhikrs` (`jamaat_modified`)");
        // jamaat_zikr_id is both the primary key and the foreign key, so each jamaat row has at
        // most one sync row, and that row is deleted in the cascade that starts from dhikrs. The
        // default text false must match the default expected in onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sync` (`jamaat_zikr_id` INTEGER NOT NULL, `pending` INTEGER NOT NULL DEFAULT 0, `not_synced` INTEGER NOT NULL DEFAULT 0, `user_counted` INTEGER NOT NULL DEFAULT false, `synced_at` INTEGER NOT NULL, PRIMARY KEY(`jamaat_zikr_id`), FOREIGN KEY(`jamaat_zikr_id`) REFERENCES `jamaat_dhikrs`(`jamaat_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // updated_at defaults to CURRENT_TIMESTAMP. That default text is what onValidateSchema
        // expects for this column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`history_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `zikr_id` INTEGER NOT NULL, `amount` INTEGER NOT NULL DEFAULT 0, `updated_at` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, FOREIGN KEY(`zikr_id`) REFERENCES `dhikrs`(`dhikr_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // The unique (date, zikr_id) index allows only one history row per dhikr for a given date
        // value. A second insert of the same pair violates this index.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_history_date_zikr_id` ON `history` (`date`, `zikr_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_history_zikr_id` ON `history` (`zikr_id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `dhikr_types` (`type_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `modified` INTEGER NOT NULL, `translation` TEXT NOT NULL, PRIMARY KEY(`type_id`))");
        // Type names are unique, so two dhikr_types rows with different type_id but the same name
        // cannot coexist.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_dhikr_types_name` ON `dhikr_types` (`name`)");
        // Room keeps the schema identity in this table under the fixed id 42. INSERT OR REPLACE
        // keeps exactly one row there.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fca386ca7ad4306d2f59a7819798fcf5')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Drops every table and then notifies each registered callback through
        // onDestructiveMigration. The data is not kept, so a callback is the place to react to the
        // loss.
        db.execSQL("DROP TABLE IF EXISTS `dhikrs`");
        db.execSQL("DROP TABLE IF EXISTS `jamaat_dhikrs`");
        db.execSQL("DROP TABLE IF EXISTS `sync`");
        db.execSQL("DROP TABLE IF EXISTS `history`");
        db.execSQL("DROP TABLE IF EXISTS `dhikr_types`");
        // mCallbacks is null when no callbacks were registered, hence the guard here and in
        // onCreate and onOpen.
        final List<? extends RoomDatabase.Callback> _callbacks = DhikrDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = DhikrDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        DhikrDatabase_Impl.this.mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        DhikrDatabase_Impl.this.internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = DhikrDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
        // After a migration, Room's FTS content-sync triggers are dropped; createAllTables
        // declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // TableInfo.Column arguments are name, type, not-null, primary key position and default
        // text. In the position, 0 means not part of the key and 1 means the first key column, so
        // dhikr_id is the sole key column. The default is compared as text, so "0" must match
        // DEFAULT 0 in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsDhikrs = new HashMap<String, TableInfo.Column>(11);
        _columnsDhikrs.put("dhikr_id", new TableInfo.Column("dhikr_id", "INTEGER", true, 1, null, 1));
        _columnsDhikrs.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsDhikrs.put("arabic", new TableInfo.Column("arabic", "TEXT", true, 0, null, 1));
        _columnsDhikrs.put("position", new TableInfo.Column("position", "INTEGER", true, 0, "0", 1));
        _columnsDhikrs.put("modified", new TableInfo.Column("modified", "INTEGER", true, 0, null, 1));
        _columnsDhikrs.put("audio_url", new TableInfo.Column("audio_url", "TEXT", false, 0, null, 1));
        _columnsDhikrs.put("audio_file_path", new TableInfo.Column("audio_file_path", "TEXT", false, 0, null, 1));
        _columnsDhikrs.put("translation", new TableInfo.Column("translation", "TEXT", true, 0, null, 1));
        _columnsDhikrs.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", true, 0, null, 1));
        _columnsDhikrs.put("daily_goal", new TableInfo.Column("daily_goal", "INTEGER", true, 0, null, 1));
        _columnsDhikrs.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        // dhikrs declares no foreign keys of its own. It is only the parent table for
        // jamaat_dhikrs and history.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDhikrs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDhikrs = new HashSet<TableInfo.Index>(6);
        _indicesDhikrs.add(new TableInfo.Index("index_dhikrs_status_is_favorite", false, Arrays.asList("status", "is_favorite"), Arrays.asList("ASC", "ASC")));
        _indicesDhikrs.add(new TableInfo.Index("index_dhikrs_status", false, Arrays.asList("status"), Arrays.asList("ASC")));
        _indicesDhikrs.add(new TableInfo.Index("index_dhikrs_position", false, Arrays.asList("position"), Arrays.asList("ASC")));
        _indicesDhikrs.add(new TableInfo.Index("index_dhikrs_modified", false, Arrays.asList("modified"), Arrays.asList("ASC")));
        _indicesDhikrs.add(new TableInfo.Index("index_dhikrs_is_favorite", false, Arrays.asList("is_favorite"), Arrays.asList("ASC")));
        _indicesDhikrs.add(new TableInfo.Index("index_dhikrs_type", false, Arrays.asList("type"), Arrays.asList("ASC")));
        final TableInfo _infoDhikrs = new TableInfo("dhikrs", _columnsDhikrs, _foreignKeysDhikrs, _indicesDhikrs);
        // TableInfo.read reads the schema stored in the open database, and equals compares it with
        // the expected one. The first table that differs ends validation with both descriptions in
        // the message, so later tables are not checked.
        final TableInfo _existingDhikrs = TableInfo.read(db, "dhikrs");
        if (!_infoDhikrs.equals(_existingDhikrs)) {
          return new RoomOpenHelper.ValidationResult(false, "dhikrs(com.beltero.android.sajde.dhikr.data.entity.DhikrEntity).\n"
                  + " Expected:\n" + _infoDhikrs + "\n"
                  + " Found:\n" + _existingDhikrs);
        }
        final HashMap<String, TableInfo.Column> _columnsJamaatDhikrs = new HashMap<String, TableInfo.Column>(11);
        _columnsJamaatDhikrs.put("jamaat_id", new TableInfo.Column("jamaat_id", "INTEGER", true, 1, null, 1));
        _columnsJamaatDhikrs.put("jamaat_parent_id", new TableInfo.Column("jamaat_parent_id", "INTEGER", true, 0, null, 1));
        _columnsJamaatDhikrs.put("jamaat_status", new TableInfo.Column("jamaat_status", "INTEGER", true, 0, null, 1));
        _columnsJamaatDhikrs.put("jamaat_from_date", new TableInfo.Column("jamaat_from_date", "INTEGER", true, 0, null, 1));
        _columnsJamaatDhikrs.put("jamaat_to_date", new TableInfo.Column("jamaat_to_date", "INTEGER", false, 0, null, 1));
        _columnsJamaatDhikrs.put("jamaat_aim_amount", new TableInfo.Column("jamaat_aim_amount", "INTEGER", true, 0, null, 1));
        _columnsJamaatDhikrs.put("jamaat_done_amount", new TableInfo.Column("jamaat_done_amount", "INTEGER", true, 0, null, 1));
        _columnsJamaatDhikrs.put("jamaat_participant_count", new TableInfo.Column("jamaat_participant_count", "INTEGER", true, 0, "0", 1));
        _columnsJamaatDhikrs.put("jamaat_modified", new TableInfo.Column("jamaat_modified", "INTEGER", true, 0, null, 1));
        _columnsJamaatDhikrs.put("jamaat_dhikr_url", new TableInfo.Column("jamaat_dhikr_url", "TEXT", true, 0, null, 1));
        _columnsJamaatDhikrs.put("jamaat_translation", new TableInfo.Column("jamaat_translation", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJamaatDhikrs = new HashSet<TableInfo.ForeignKey>(1);
        // TableInfo.ForeignKey arguments are the referenced table, the ON DELETE action, the ON
        // UPDATE action, the local columns and the referenced columns. They must mirror the
        // FOREIGN KEY clause in createAllTables.
        _foreignKeysJamaatDhikrs.add(new TableInfo.ForeignKey("dhikrs", "CASCADE", "CASCADE", Arrays.asList("jamaat_parent_id"), Arrays.asList("dhikr_id")));
        final HashSet<TableInfo.Index> _indicesJamaatDhikrs = new HashSet<TableInfo.Index>(6);
        _indicesJamaatDhikrs.add(new TableInfo.Index("index_jamaat_dhikrs_jamaat_parent_id_jamaat_status", false, Arrays.asList("jamaat_parent_id", "jamaat_status"), Arrays.asList("ASC", "ASC")));
        _indicesJamaatDhikrs.add(new TableInfo.Index("index_jamaat_dhikrs_jamaat_status_jamaat_from_date_jamaat_to_date", false, Arrays.asList("jamaat_status", "jamaat_from_date", "jamaat_to_date"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesJamaatDhikrs.add(new TableInfo.Index("index_jamaat_dhikrs_jamaat_status", false, Arrays.asList("jamaat_status"), Arrays.asList("ASC")));
        _indicesJamaatDhikrs.add(new TableInfo.Index("index_jamaat_dhikrs_jamaat_from_date", false, Arrays.asList("jamaat_from_date"), Arrays.asList("ASC")));
        _indicesJamaatDhikrs.add(new TableInfo.Index("index_jamaat_dhikrs_jamaat_to_date", false, Arrays.asList("jamaat_to_date"), Arrays.asList("ASC")));
        _indicesJamaatDhikrs.add(new TableInfo.Index("index_jamaat_dhikrs_jamaat_modified", false, Arrays.asList("jamaat_modified"), Arrays.asList("ASC")));
        final TableInfo _infoJamaatDhikrs = new TableInfo("jamaat_dhikrs", _columnsJamaatDhikrs, _foreignKeysJamaatDhikrs, _indicesJamaatDhikrs);
        final TableInfo _existingJamaatDhikrs = TableInfo.read(db, "jamaat_dhikrs");
        if (!_infoJamaatDhikrs.equals(_existingJamaatDhikrs)) {
          return new RoomOpenHelper.ValidationResult(false, "jamaat_dhikrs(com.beltero.android.sajde.dhikr.data.entity.JamaatDhikrEntity).\n"
                  + " Expected:\n" + _infoJamaatDhikrs + "\n"
                  + " Found:\n" + _existingJamaatDhikrs);
        }
        final HashMap<String, TableInfo.Column> _columnsSync = new HashMap<String, TableInfo.Column>(5);
        _columnsSync.put("jamaat_zikr_id", new TableInfo.Column("jamaat_zikr_id", "INTEGER", true, 1, null, 1));
        _columnsSync.put("pending", new TableInfo.Column("pending", "INTEGER", true, 0, "0", 1));
        _columnsSync.put("not_synced", new TableInfo.Column("not_synced", "INTEGER", true, 0, "0", 1));
        // The expected default is the literal text false, the same text used in the CREATE TABLE
        // for sync. Changing either one alone breaks validation.
        _columnsSync.put("user_counted", new TableInfo.Column("user_counted", "INTEGER", true, 0, "false", 1));
        _columnsSync.put("synced_at", new TableInfo.Column("synced_at", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSync = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSync.add(new TableInfo.ForeignKey("jamaat_dhikrs", "CASCADE", "CASCADE", Arrays.asList("jamaat_zikr_id"), Arrays.asList("jamaat_id")));
        final HashSet<TableInfo.Index> _indicesSync = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSync = new TableInfo("sync", _columnsSync, _foreignKeysSync, _indicesSync);
        final TableInfo _existingSync = TableInfo.read(db, "sync");
        if (!_infoSync.equals(_existingSync)) {
          return new RoomOpenHelper.ValidationResult(false, "sync(com.beltero.android.sajde.dhikr.data.entity.JamaatDhikrSyncEntity).\n"
                  + " Expected:\n" + _infoSync + "\n"
                  + " Found:\n" + _existingSync);
        }
        final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(5);
        _columnsHistory.put("history_id", new TableInfo.Column("history_id", "INTEGER", true, 1, null, 1));
        _columnsHistory.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        _columnsHistory.put("zikr_id", new TableInfo.Column("zikr_id", "INTEGER", true, 0, null, 1));
        _columnsHistory.put("amount", new TableInfo.Column("amount", "INTEGER", true, 0, "0", 1));
        // The default is stored and compared as the text CURRENT_TIMESTAMP, matching the history
        // CREATE TABLE.
        _columnsHistory.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, "CURRENT_TIMESTAMP", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistory = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysHistory.add(new TableInfo.ForeignKey("dhikrs", "CASCADE", "CASCADE", Arrays.asList("zikr_id"), Arrays.asList("dhikr_id")));
        final HashSet<TableInfo.Index> _indicesHistory = new HashSet<TableInfo.Index>(2);
        // The second argument marks the index as unique. The (date, zikr_id) index is unique and
        // the zikr_id index is not, exactly as created.
        _indicesHistory.add(new TableInfo.Index("index_history_date_zikr_id", true, Arrays.asList("date", "zikr_id"), Arrays.asList("ASC", "ASC")));
        _indicesHistory.add(new TableInfo.Index("index_history_zikr_id", false, Arrays.asList("zikr_id"), Arrays.asList("ASC")));
        final TableInfo _infoHistory = new TableInfo("history", _columnsHistory, _foreignKeysHistory, _indicesHistory);
        final TableInfo _existingHistory = TableInfo.read(db, "history");
        if (!_infoHistory.equals(_existingHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "history(com.beltero.android.sajde.dhikr.data.entity.DhikrHistoryEntity).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsDhikrTypes = new HashMap<String, TableInfo.Column>(4);
        _columnsDhikrTypes.put("type_id", new TableInfo.Column("type_id", "INTEGER", true, 1, null, 1));
        _columnsDhikrTypes.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsDhikrTypes.put("modified", new TableInfo.Column("modified", "INTEGER", true, 0, null, 1));
        _columnsDhikrTypes.put("translation", new TableInfo.Column("translation", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDhikrTypes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDhikrTypes = new HashSet<TableInfo.Index>(1);
        _indicesDhikrTypes.add(new TableInfo.Index("index_dhikr_types_name", true, Arrays.asList("name"), Arrays.asList("ASC")));
        final TableInfo _infoDhikrTypes = new TableInfo("dhikr_types", _columnsDhikrTypes, _foreignKeysDhikrTypes, _indicesDhikrTypes);
        final TableInfo _existingDhikrTypes = TableInfo.read(db, "dhikr_types");
        if (!_infoDhikrTypes.equals(_existingDhikrTypes)) {
          return new RoomOpenHelper.ValidationResult(false, "dhikr_types(com.beltero.android.sajde.dhikr.data.entity.DhikrTypeEntity).\n"
                  + " Expected:\n" + _infoDhikrTypes + "\n"
                  + " Found:\n" + _existingDhikrTypes);
        }
        // Reached only when all five tables match their expected column, foreign key and index
        // sets.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "fca386ca7ad4306d2f59a7819798fcf5", "7159997fd329c6a81650a2bbb4021684");
    // The helper is built from the configured context, name and the RoomOpenHelper callback. The
    // factory taken from config decides which SQLite implementation opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Clearing does blocking I/O, so calling it on the main thread is rejected by the base class.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through the RoomDatabase methods rather than straight to _db, so
      // Room's own transaction handling is used.
      super.beginTransaction();
      // With foreign key checks deferred to commit, the DELETE order does not matter: dhikrs can
      // be emptied before its child tables without an interim violation. By commit time all five
      // tables are empty, so no violation remains.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `dhikrs`");
      _db.execSQL("DELETE FROM `jamaat_dhikrs`");
      _db.execSQL("DELETE FROM `sync`");
      _db.execSQL("DELETE FROM `history`");
      _db.execSQL("DELETE FROM `dhikr_types`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These steps sit in finally, so they run even when a DELETE throws. A FULL checkpoint
      // writes the write-ahead log back into the main file. The query's cursor is closed at once
      // because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When a caller still holds an outer transaction,
      // vacuuming is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty. Only the five real
    // tables are tracked for change notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "dhikrs","jamaat_dhikrs","sync","history","dhikr_types");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO interface is mapped to the converters its implementation reports. The pairs match
    // the getters below: DownloadDao to DhikrDaoImpl and ChunkDao to JamaatDhikrDaoImpl.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DownloadDao.class, DhikrDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ChunkDao.class, JamaatDhikrDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SyncDao.class, SyncDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(HistoryDao.class, HistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DhikrTypeDao.class, DhikrTypeDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, so Room gets an empty set.
    final HashSet _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations exist at version 1, so an empty list is returned.
    final List _autoMigrations = new ArrayList<>();
    return _autoMigrations;
  }

  /**
   * getDownloadDao returns the DownloadDao, backed by DhikrDaoImpl.
   */
  @Override
  public DownloadDao getDownloadDao() {
    // Fast path without locking once the DAO exists. The second null check inside
    // synchronized(this) stops two threads that both saw null from building two instances. The
    // other getters follow the same pattern.
    if (_downloadDao != null) {
      return _downloadDao;
    } else {
      synchronized(this) {
        if(_downloadDao == null) {
          _downloadDao = new DhikrDaoImpl(this);
        }
        return _downloadDao;
      }
    }
  }

  /**
   * getHistoryDao returns the HistoryDao, backed by HistoryDaoImpl.
   */
  @Override
  public HistoryDao getHistoryDao() {
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDaoImpl(this);
        }
        return _historyDao;
      }
    }
  }

  /**
   * getDhikrTypeDao returns the DhikrTypeDao, backed by DhikrTypeDaoImpl.
   */
  @Override
  public DhikrTypeDao getDhikrTypeDao() {
    if (_dhikrTypeDao != null) {
      return _dhikrTypeDao;
    } else {
      synchronized(this) {
        // Double-checked creation as in getDownloadDao. The instance lives as long as this
        // database object.
        if(_dhikrTypeDao == null) {
          _dhikrTypeDao = new DhikrTypeDaoImpl(this);
        }
        return _dhikrTypeDao;
      }
    }
  }

  /**
   * getChunkDao returns the ChunkDao, backed by JamaatDhikrDaoImpl; HistoryDao comes from
   * getHistoryDao.
   */
  @Override
  public ChunkDao getChunkDao() {
    if (_chunkDao != null) {
      return _chunkDao;
    } else {
      synchronized(this) {
        if(_chunkDao == null) {
          // JamaatDhikrDaoImpl is created at most once per database instance, under the shared
          // lock on this.
          _chunkDao = new JamaatDhikrDaoImpl(this);
        }
        return _chunkDao;
      }
    }
  }

  /**
   * getSyncDao returns the SyncDao, backed by SyncDaoImpl.
   */
  @Override
  public SyncDao getSyncDao() {
    // Same locking as the other getters. Every DAO getter synchronizes on this, so concurrent
    // first calls to different getters wait for one another.
    if (_syncDao != null) {
      return _syncDao;
    } else {
      synchronized(this) {
        if(_syncDao == null) {
          _syncDao = new SyncDaoImpl(this);
        }
        return _syncDao;
      }
    }
  }
}
