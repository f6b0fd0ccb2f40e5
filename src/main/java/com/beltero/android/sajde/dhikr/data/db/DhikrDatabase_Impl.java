package com.beltero.android.sajde.dhikr.data.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;

import l4.r_2;
import l4.t_2;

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
 * Room database with five tables: dhikrs, jamaat_dhikrs, sync, history and dhikr_types. Several
 * things must change together: the CREATE statements, the layout checks in the validation
 * callback, the table list given to the tracker, and the identity hash.
 */
public final class DhikrDatabase_Impl extends DhikrDatabase {
  /**
   * These fields are volatile so the double-checked locking in the getters publishes each DAO
   * fully built. Each getter creates at most one instance per database.
   */
  private volatile DownloadDao _downloadDao;

  private volatile ChunkDao _chunkDao;

  private volatile SyncDao _syncDao;

  private volatile HistoryDao _historyDao;

  private volatile DhikrTypeDao _dhikrTypeDao;

  @Override
  protected p4.h_2 h(final l4.g_2 config) {
    final t_2 _openCallback = new t_2(config, new t_2.b_2(1) {
      @Override
      public void a(final p4.g_2 db) {
        // Each parent table is created before the tables that reference it: jamaat_dhikrs points
        // at dhikrs, sync at jamaat_dhikrs, and history at dhikrs.
        db.A("CREATE TABLE IF NOT EXISTS `dhikrs` (`dhikr_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `arabic` TEXT NOT NULL, `position` INTEGER NOT NULL DEFAULT 0, `modified` INTEGER NOT NULL, `audio_url` TEXT, `audio_file_path` TEXT, `translation` TEXT NOT NULL, `is_favorite` INTEGER NOT NULL, `daily_goal` INTEGER NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`dhikr_id`))");
        db.A("CREATE INDEX IF NOT EXISTS `index_dhikrs_status_is_favorite` ON `dhikrs` (`status`, `is_favorite`)");
        db.A("CREATE INDEX IF NOT EXISTS `index_dhikrs_status` ON `dhikrs` (`status`)");
        db.A("CREATE INDEX IF NOT EXISTS `index_dhikrs_position` ON `dhikrs` (`position`)");
        db.A("CREATE INDEX IF NOT EXISTS `index_dhikrs_modified` ON `dhikrs` (`modified`)");
        db.A("CREATE INDEX IF NOT EXISTS `index_dhikrs_is_favorite` ON `dhikrs` (`is_favorite`)");
        db.A("CREATE INDEX IF NOT EXISTS `index_dhikrs_type` ON `dhikrs` (`type`)");
        // The cascades chain. Deleting a dhikrs row removes its jamaat_dhikrs rows and, through
        // them, their sync rows. Changing a dhikr_id rewrites the child ids. None of this happens
        // unless foreign keys are switched on.
        db.A("CREATE TABLE IF NOT EXISTS `jamaat_dhikrs` (`jamaat_id` INTEGER NOT NULL, `jamaat_parent_id` INTEGER NOT NULL, `jamaat_status` INTEGER NOT NULL, `jamaat_from_date` INTEGER NOT NULL, `jamaat_to_date` INTEGER, `jamaat_aim_amount` INTEGER NOT NULL, `jamaat_done_amount` INTEGER NOT NULL, `jamaat_participant_count` INTEGER NOT NULL DEFAULT 0, `jamaat_modified` INTEGER NOT NULL, `jamaat_dhikr_url` TEXT NOT NULL, `jamaat_translation` TEXT NOT NULL, PRIMARY KEY(`jamaat_id`), FOREIGN KEY(`jamaat_parent_id`) REFERENCES `dhikrs`(`dhikr_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.A("CREATE INDEX IF NOT EXISTS `index_jamaat_dhikrs_jamaat_parent_id_jamaat_status` ON `jamaat_dhikrs` (`jamaat_parent_id`, `jamaat_status`)");
        db.A("CREATE INDEX IF NOT EXISTS `index_jamaat_dhikrs_jamaat_status_jamaat_from_date_jamaat_to_date` ON `jamaat_dhikrs` (`jamaat_status`, `jamaat_from_date`, `jamaat_to_date`)");
        db.A("CREATE INDEX IF NOT EXISTS `index_jamaat_dhikrs_jamaat_status` ON `jamaat_dhikrs` (`jamaat_status`)");
        db.A("CREATE INDEX IF NOT EXISTS `index_jamaat_dhikrs_jamaat_from_date` ON `jamaat_dhikrs` (`jamaat_from_date`)");
        db.A("CREATE INDEX IF NOT EXISTS `index_jamaat_dhikrs_jamaat_to_date` ON `jamaat_dhikrs` (`jamaat_to_date`)");
        db.A("CREATE INDEX IF NOT EXISTS `index_jamaat_dhikrs_jamaat_modified` ON `jamaat_dhikrs` (`jamaat_modified`)");
        // The primary key is also the foreign key, so each jamaat_dhikrs row has at most one sync
        // row.
        db.A("CREATE TABLE IF NOT EXISTS `sync` (`jamaat_zikr_id` INTEGER NOT NULL, `pending` INTEGER NOT NULL DEFAULT 0, `not_synced` INTEGER NOT NULL DEFAULT 0, `user_counted` INTEGER NOT NULL DEFAULT false, `synced_at` INTEGER NOT NULL, PRIMARY KEY(`jamaat_zikr_id`), FOREIGN KEY(`jamaat_zikr_id`) REFERENCES `jamaat_dhikrs`(`jamaat_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // updated_at is declared INTEGER, but CURRENT_TIMESTAMP yields text of the form YYYY-MM-DD
        // HH:MM:SS. SQLite stores that as text because it cannot be converted to an integer.
        db.A("CREATE TABLE IF NOT EXISTS `history` (`history_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `zikr_id` INTEGER NOT NULL, `amount` INTEGER NOT NULL DEFAULT 0, `updated_at` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, FOREIGN KEY(`zikr_id`) REFERENCES `dhikrs`(`dhikr_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // There is one history row per dhikr per date. A second insert of the same (date, zikr_id)
        // pair violates this index unless the statement has a conflict clause.
        db.A("CREATE UNIQUE INDEX IF NOT EXISTS `index_history_date_zikr_id` ON `history` (`date`, `zikr_id`)");
        db.A("CREATE INDEX IF NOT EXISTS `index_history_zikr_id` ON `history` (`zikr_id`)");
        db.A("CREATE TABLE IF NOT EXISTS `dhikr_types` (`type_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `modified` INTEGER NOT NULL, `translation` TEXT NOT NULL, PRIMARY KEY(`type_id`))");
        // Type names are unique, so two rows cannot share a name even with different type_id
        // values.
        db.A("CREATE UNIQUE INDEX IF NOT EXISTS `index_dhikr_types_name` ON `dhikr_types` (`name`)");
        db.A("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema identity hash. The same string is the first hash passed when
        // this callback is built, and the two must change together.
        db.A("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fca386ca7ad4306d2f59a7819798fcf5')");
      }

      @Override
      public void b(final p4.g_2 db) {
        // Drops every table this schema creates, then notifies the registered callbacks. A null
        // callback list is skipped.
        db.A("DROP TABLE IF EXISTS `dhikrs`");
        db.A("DROP TABLE IF EXISTS `jamaat_dhikrs`");
        db.A("DROP TABLE IF EXISTS `sync`");
        db.A("DROP TABLE IF EXISTS `history`");
        db.A("DROP TABLE IF EXISTS `dhikr_types`");
        final List<? extends r_2.b_2> _callbacks = DhikrDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (r_2.b_2 _callback : _callbacks) {
            _callback.b(db);
          }
        }
      }

      @Override
      public void c(final p4.g_2 db) {
        final List<? extends r_2.b_2> _callbacks = DhikrDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (r_2.b_2 _callback : _callbacks) {
            _callback.a(db);
          }
        }
      }

      @Override
      public void d(final p4.g_2 db) {
        DhikrDatabase_Impl.this.a = db;
        db.A("PRAGMA foreign_keys = ON");
        DhikrDatabase_Impl.this.x(db);
        final List<? extends r_2.b_2> _callbacks = DhikrDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (r_2.b_2 _callback : _callbacks) {
            _callback.c(db);
          }
        }
      }

      @Override
      public void f(final p4.g_2 db) {
        n4.b_2.b(db);
      }

      @Override
      public void e(final p4.g_2 db) {
      }

      @Override
      public t_2.c_2 g(final p4.g_2 db) {
        // This is the expected layout of dhikrs and must mirror its CREATE statement. Only
        // dhikr_id, the PRIMARY KEY column, has 1 as the fourth argument. Defaults are given as
        // SQL text, here "0" for position.
        final HashMap<String, n4.e_2.a_2> _columnsDhikrs = new HashMap<String, n4.e_2.a_2>(11);
        _columnsDhikrs.put("dhikr_id", new n4.e_2.a_2("dhikr_id", "INTEGER", true, 1, null, 1));
        _columnsDhikrs.put("status", new n4.e_2.a_2("status", "INTEGER", true, 0, null, 1));
        _columnsDhikrs.put("arabic", new n4.e_2.a_2("arabic", "TEXT", true, 0, null, 1));
        _columnsDhikrs.put("position", new n4.e_2.a_2("position", "INTEGER", true, 0, "0", 1));
        _columnsDhikrs.put("modified", new n4.e_2.a_2("modified", "INTEGER", true, 0, null, 1));
        _columnsDhikrs.put("audio_url", new n4.e_2.a_2("audio_url", "TEXT", false, 0, null, 1));
        _columnsDhikrs.put("audio_file_path", new n4.e_2.a_2("audio_file_path", "TEXT", false, 0, null, 1));
        _columnsDhikrs.put("translation", new n4.e_2.a_2("translation", "TEXT", true, 0, null, 1));
        _columnsDhikrs.put("is_favorite", new n4.e_2.a_2("is_favorite", "INTEGER", true, 0, null, 1));
        _columnsDhikrs.put("daily_goal", new n4.e_2.a_2("daily_goal", "INTEGER", true, 0, null, 1));
        _columnsDhikrs.put("type", new n4.e_2.a_2("type", "TEXT", true, 0, null, 1));
        final HashSet<n4.e_2.c_2> _foreignKeysDhikrs = new HashSet<n4.e_2.c_2>(0);
        final HashSet<n4.e_2.e_3> _indicesDhikrs = new HashSet<n4.e_2.e_3>(6);
        _indicesDhikrs.add(new n4.e_2.e_3("index_dhikrs_status_is_favorite", false, Arrays.asList("status", "is_favorite"), Arrays.asList("ASC", "ASC")));
        _indicesDhikrs.add(new n4.e_2.e_3("index_dhikrs_status", false, Arrays.asList("status"), Arrays.asList("ASC")));
        _indicesDhikrs.add(new n4.e_2.e_3("index_dhikrs_position", false, Arrays.asList("position"), Arrays.asList("ASC")));
        _indicesDhikrs.add(new n4.e_2.e_3("index_dhikrs_modified", false, Arrays.asList("modified"), Arrays.asList("ASC")));
        _indicesDhikrs.add(new n4.e_2.e_3("index_dhikrs_is_favorite", false, Arrays.asList("is_favorite"), Arrays.asList("ASC")));
        _indicesDhikrs.add(new n4.e_2.e_3("index_dhikrs_type", false, Arrays.asList("type"), Arrays.asList("ASC")));
        final n4.e_2 _infoDhikrs = new n4.e_2("dhikrs", _columnsDhikrs, _foreignKeysDhikrs, _indicesDhikrs);
        final n4.e_2 _existingDhikrs = n4.e_2.a(db, "dhikrs");
        // Validation stops at the first table whose expected layout differs from the one read from
        // the file. The message names the table, its entity class and both layouts, and later
        // tables are not checked.
        if (!_infoDhikrs.equals(_existingDhikrs)) {
          return new t_2.c_2(false, "dhikrs(com.beltero.android.sajde.dhikr.data.entity.DhikrEntity).\n"
                  + " Expected:\n" + _infoDhikrs + "\n"
                  + " Found:\n" + _existingDhikrs);
        }
        final HashMap<String, n4.e_2.a_2> _columnsJamaatDhikrs = new HashMap<String, n4.e_2.a_2>(11);
        _columnsJamaatDhikrs.put("jamaat_id", new n4.e_2.a_2("jamaat_id", "INTEGER", true, 1, null, 1));
        _columnsJamaatDhikrs.put("jamaat_parent_id", new n4.e_2.a_2("jamaat_parent_id", "INTEGER", true, 0, null, 1));
        _columnsJamaatDhikrs.put("jamaat_status", new n4.e_2.a_2("jamaat_status", "INTEGER", true, 0, null, 1));
        _columnsJamaatDhikrs.put("jamaat_from_date", new n4.e_2.a_2("jamaat_from_date", "INTEGER", true, 0, null, 1));
        _columnsJamaatDhikrs.put("jamaat_to_date", new n4.e_2.a_2("jamaat_to_date", "INTEGER", false, 0, null, 1));
        _columnsJamaatDhikrs.put("jamaat_aim_amount", new n4.e_2.a_2("jamaat_aim_amount", "INTEGER", true, 0, null, 1));
        _columnsJamaatDhikrs.put("jamaat_done_amount", new n4.e_2.a_2("jamaat_done_amount", "INTEGER", true, 0, null, 1));
        _columnsJamaatDhikrs.put("jamaat_participant_count", new n4.e_2.a_2("jamaat_participant_count", "INTEGER", true, 0, "0", 1));
        _columnsJamaatDhikrs.put("jamaat_modified", new n4.e_2.a_2("jamaat_modified", "INTEGER", true, 0, null, 1));
        _columnsJamaatDhikrs.put("jamaat_dhikr_url", new n4.e_2.a_2("jamaat_dhikr_url", "TEXT", true, 0, null, 1));
        _columnsJamaatDhikrs.put("jamaat_translation", new n4.e_2.a_2("jamaat_translation", "TEXT", true, 0, null, 1));
        final HashSet<n4.e_2.c_2> _foreignKeysJamaatDhikrs = new HashSet<n4.e_2.c_2>(1);
        _foreignKeysJamaatDhikrs.add(new n4.e_2.c_2("dhikrs", "CASCADE", "CASCADE", Arrays.asList("jamaat_parent_id"), Arrays.asList("dhikr_id")));
        final HashSet<n4.e_2.e_3> _indicesJamaatDhikrs = new HashSet<n4.e_2.e_3>(6);
        _indicesJamaatDhikrs.add(new n4.e_2.e_3("index_jamaat_dhikrs_jamaat_parent_id_jamaat_status", false, Arrays.asList("jamaat_parent_id", "jamaat_status"), Arrays.asList("ASC", "ASC")));
        _indicesJamaatDhikrs.add(new n4.e_2.e_3("index_jamaat_dhikrs_jamaat_status_jamaat_from_date_jamaat_to_date", false, Arrays.asList("jamaat_status", "jamaat_from_date", "jamaat_to_date"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesJamaatDhikrs.add(new n4.e_2.e_3("index_jamaat_dhikrs_jamaat_status", false, Arrays.asList("jamaat_status"), Arrays.asList("ASC")));
        _indicesJamaatDhikrs.add(new n4.e_2.e_3("index_jamaat_dhikrs_jamaat_from_date", false, Arrays.asList("jamaat_from_date"), Arrays.asList("ASC")));
        _indicesJamaatDhikrs.add(new n4.e_2.e_3("index_jamaat_dhikrs_jamaat_to_date", false, Arrays.asList("jamaat_to_date"), Arrays.asList("ASC")));
        _indicesJamaatDhikrs.add(new n4.e_2.e_3("index_jamaat_dhikrs_jamaat_modified", false, Arrays.asList("jamaat_modified"), Arrays.asList("ASC")));
        final n4.e_2 _infoJamaatDhikrs = new n4.e_2("jamaat_dhikrs", _columnsJamaatDhikrs, _foreignKeysJamaatDhikrs, _indicesJamaatDhikrs);
        final n4.e_2 _existingJamaatDhikrs = n4.e_2.a(db, "jamaat_dhikrs");
        if (!_infoJamaatDhikrs.equals(_existingJamaatDhikrs)) {
          return new t_2.c_2(false, "jamaat_dhikrs(com.beltero.android.sajde.dhikr.data.entity.JamaatDhikrEntity).\n"
                  + " Expected:\n" + _infoJamaatDhikrs + "\n"
                  + " Found:\n" + _existingJamaatDhikrs);
        }
        final HashMap<String, n4.e_2.a_2> _columnsSync = new HashMap<String, n4.e_2.a_2>(5);
        _columnsSync.put("jamaat_zikr_id", new n4.e_2.a_2("jamaat_zikr_id", "INTEGER", true, 1, null, 1));
        _columnsSync.put("pending", new n4.e_2.a_2("pending", "INTEGER", true, 0, "0", 1));
        _columnsSync.put("not_synced", new n4.e_2.a_2("not_synced", "INTEGER", true, 0, "0", 1));
        // The default is compared as the literal text "false", matching the DEFAULT false clause,
        // not as 0.
        _columnsSync.put("user_counted", new n4.e_2.a_2("user_counted", "INTEGER", true, 0, "false", 1));
        _columnsSync.put("synced_at", new n4.e_2.a_2("synced_at", "INTEGER", true, 0, null, 1));
        final HashSet<n4.e_2.c_2> _foreignKeysSync = new HashSet<n4.e_2.c_2>(1);
        _foreignKeysSync.add(new n4.e_2.c_2("jamaat_dhikrs", "CASCADE", "CASCADE", Arrays.asList("jamaat_zikr_id"), Arrays.asList("jamaat_id")));
        final HashSet<n4.e_2.e_3> _indicesSync = new HashSet<n4.e_2.e_3>(0);
        final n4.e_2 _infoSync = new n4.e_2("sync", _columnsSync, _foreignKeysSync, _indicesSync);
        final n4.e_2 _existingSync = n4.e_2.a(db, "sync");
        if (!_infoSync.equals(_existingSync)) {
          return new t_2.c_2(false, "sync(com.beltero.android.sajde.dhikr.data.entity.JamaatDhikrSyncEntity).\n"
                  + " Expected:\n" + _infoSync + "\n"
                  + " Found:\n" + _existingSync);
        }
        final HashMap<String, n4.e_2.a_2> _columnsHistory = new HashMap<String, n4.e_2.a_2>(5);
        _columnsHistory.put("history_id", new n4.e_2.a_2("history_id", "INTEGER", true, 1, null, 1));
        _columnsHistory.put("date", new n4.e_2.a_2("date", "INTEGER", true, 0, null, 1));
        _columnsHistory.put("zikr_id", new n4.e_2.a_2("zikr_id", "INTEGER", true, 0, null, 1));
        _columnsHistory.put("amount", new n4.e_2.a_2("amount", "INTEGER", true, 0, "0", 1));
        // The expected default is the text CURRENT_TIMESTAMP, exactly as written in the CREATE
        // statement.
        _columnsHistory.put("updated_at", new n4.e_2.a_2("updated_at", "INTEGER", true, 0, "CURRENT_TIMESTAMP", 1));
        final HashSet<n4.e_2.c_2> _foreignKeysHistory = new HashSet<n4.e_2.c_2>(1);
        _foreignKeysHistory.add(new n4.e_2.c_2("dhikrs", "CASCADE", "CASCADE", Arrays.asList("zikr_id"), Arrays.asList("dhikr_id")));
        final HashSet<n4.e_2.e_3> _indicesHistory = new HashSet<n4.e_2.e_3>(2);
        // The boolean is true only for the two UNIQUE indices: this one and
        // index_dhikr_types_name.
        _indicesHistory.add(new n4.e_2.e_3("index_history_date_zikr_id", true, Arrays.asList("date", "zikr_id"), Arrays.asList("ASC", "ASC")));
        _indicesHistory.add(new n4.e_2.e_3("index_history_zikr_id", false, Arrays.asList("zikr_id"), Arrays.asList("ASC")));
        final n4.e_2 _infoHistory = new n4.e_2("history", _columnsHistory, _foreignKeysHistory, _indicesHistory);
        final n4.e_2 _existingHistory = n4.e_2.a(db, "history");
        if (!_infoHistory.equals(_existingHistory)) {
          return new t_2.c_2(false, "history(com.beltero.android.sajde.dhikr.data.entity.DhikrHistoryEntity).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory);
        }
        final HashMap<String, n4.e_2.a_2> _columnsDhikrTypes = new HashMap<String, n4.e_2.a_2>(4);
        _columnsDhikrTypes.put("type_id", new n4.e_2.a_2("type_id", "INTEGER", true, 1, null, 1));
        _columnsDhikrTypes.put("name", new n4.e_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsDhikrTypes.put("modified", new n4.e_2.a_2("modified", "INTEGER", true, 0, null, 1));
        _columnsDhikrTypes.put("translation", new n4.e_2.a_2("translation", "TEXT", true, 0, null, 1));
        final HashSet<n4.e_2.c_2> _foreignKeysDhikrTypes = new HashSet<n4.e_2.c_2>(0);
        final HashSet<n4.e_2.e_3> _indicesDhikrTypes = new HashSet<n4.e_2.e_3>(1);
        _indicesDhikrTypes.add(new n4.e_2.e_3("index_dhikr_types_name", true, Arrays.asList("name"), Arrays.asList("ASC")));
        final n4.e_2 _infoDhikrTypes = new n4.e_2("dhikr_types", _columnsDhikrTypes, _foreignKeysDhikrTypes, _indicesDhikrTypes);
        final n4.e_2 _existingDhikrTypes = n4.e_2.a(db, "dhikr_types");
        if (!_infoDhikrTypes.equals(_existingDhikrTypes)) {
          return new t_2.c_2(false, "dhikr_types(com.beltero.android.sajde.dhikr.data.entity.DhikrTypeEntity).\n"
                  + " Expected:\n" + _infoDhikrTypes + "\n"
                  + " Found:\n" + _existingDhikrTypes);
        }
        // Reached only when all five tables match their expected layouts.
        return new t_2.c_2(true, null);
      }
    }, "fca386ca7ad4306d2f59a7819798fcf5", "7159997fd329c6a81650a2bbb4021684");
    final p4.h_2.b_2 _sqliteConfig = p4.h_2.b_2.a(config.a).d(config.b).c(_openCallback).b();
    final p4.h_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the tables listed here notify observers of changes. A new table must be added here, or
    // queries on it will not refresh.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "dhikrs","jamaat_dhikrs","sync","history","dhikr_types");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> q() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keys are the DAO interfaces; values come from the Impl class each getter builds, e.g.
    // DownloadDao maps to DhikrDaoImpl and ChunkDao to JamaatDhikrDaoImpl.
    _typeConvertersMap.put(DownloadDao.class, DhikrDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ChunkDao.class, JamaatDhikrDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SyncDao.class, SyncDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(HistoryDao.class, HistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DhikrTypeDao.class, DhikrTypeDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set p() {
    // No auto-migration specs are declared, so this set is always empty.
    final HashSet _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List j(final Map autoMigrationSpecs) {
    // No auto-migrations are declared, so this list is always empty whatever specs are passed in.
    final List _autoMigrations = new ArrayList<>();
    return _autoMigrations;
  }

  /**
   * getDhikrDao returns the DownloadDao, backed by DhikrDaoImpl.
   */
  @Override
  public DownloadDao getDhikrDao() {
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
   * getSessionDao returns the HistoryDao, backed by HistoryDaoImpl.
   */
  @Override
  public HistoryDao getSessionDao() {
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
   * getCounterDao returns the DhikrTypeDao, backed by DhikrTypeDaoImpl.
   */
  @Override
  public DhikrTypeDao getCounterDao() {
    if (_dhikrTypeDao != null) {
      return _dhikrTypeDao;
    } else {
      synchronized(this) {
        if(_dhikrTypeDao == null) {
          _dhikrTypeDao = new DhikrTypeDaoImpl(this);
        }
        return _dhikrTypeDao;
      }
    }
  }

  /**
   * getHistoryDao returns the ChunkDao, backed by JamaatDhikrDaoImpl; HistoryDao comes from
   * getSessionDao.
   */
  @Override
  public ChunkDao getHistoryDao() {
    if (_chunkDao != null) {
      return _chunkDao;
    } else {
      synchronized(this) {
        if(_chunkDao == null) {
          _chunkDao = new JamaatDhikrDaoImpl(this);
        }
        return _chunkDao;
      }
    }
  }

  /**
   * getSettingsDao returns the SyncDao, backed by SyncDaoImpl.
   */
  @Override
  public SyncDao getSettingsDao() {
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
