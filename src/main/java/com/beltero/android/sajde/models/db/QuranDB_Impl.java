/*
 * Backs the abstract Quran database with the schema and lifecycle hooks Room needs.
 * createOpenHelper builds a version-7 open helper. Its delegate creates the two tables and their
 * indexes on a new file, and turns on foreign keys and starts change tracking on each open. After
 * a migration it checks that the tables on disk match the expected layout. The invalidation
 * tracker watches the same two tables, clearAllTables empties them in one transaction, and the DAO
 * is created once and shared.
 */
package com.beltero.android.sajde.models.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.beltero.android.sajde.models.quran.dao.ArabicTextDao;
import com.beltero.android.sajde.models.quran.dao.ArabicTextDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class QuranDB_Impl extends QuranDB {

  private volatile ArabicTextDao _arabicTextDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first string after the delegate must equal the hash written to room_master_table in
    // createAllTables, or Room refuses to open the file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `quran_books` (`book_id` INTEGER NOT NULL, `title` TEXT, `authors` TEXT, `description` TEXT, `publisher` TEXT, `is_original` INTEGER NOT NULL, `language_code` TEXT, `text_direction` TEXT, `year` INTEGER, `isbn` TEXT, `image` TEXT, `image_url` TEXT, `shop_url` TEXT, `export_file` TEXT, `installed_export_file` TEXT, `status` INTEGER NOT NULL, `modified` INTEGER NOT NULL, PRIMARY KEY(`book_id`))");
        _db.execSQL("CREATE  INDEX `quran_books_language_code_idx` ON `quran_books` (`language_code`)");
        _db.execSQL("CREATE  INDEX `quran_books_is_original_idx` ON `quran_books` (`is_original`)");
        _db.execSQL("CREATE  INDEX `quran_books_modified_idx` ON `quran_books` (`modified`)");
        _db.execSQL("CREATE  INDEX `quran_books_status_idx` ON `quran_books` (`status`)");
        // AUTOINCREMENT stops SQLite from reusing the text_id of a deleted row, and each row must
        // name an existing book_id while foreign keys are on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `quran_text` (`text_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `ayat` INTEGER NOT NULL, `book_id` INTEGER NOT NULL, `surah_id` INTEGER NOT NULL, `text` TEXT, `notes` TEXT, `modified` INTEGER NOT NULL, FOREIGN KEY(`book_id`) REFERENCES `quran_books`(`book_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Serves lookups by book then surah, and the next one lookups by book then index.
        _db.execSQL("CREATE  INDEX `index_quran_text_book_surah` ON `quran_text` (`book_id`, `surah_id`)");
        _db.execSQL("CREATE  INDEX `index_quran_text_book_index` ON `quran_text` (`book_id`, `index`)");
        _db.execSQL("CREATE  INDEX `quran_text_index_idx` ON `quran_text` (`index`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 keeps room_master_table to one row, which INSERT OR REPLACE overwrites,
        // and Room reads this hash on later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '826e665cf06a784133397cea2944ffc9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Leaves room_master_table in place, and Room calls this before createAllTables when it
        // rebuilds the schema destructively.
        _db.execSQL("DROP TABLE IF EXISTS `quran_books`");
        _db.execSQL("DROP TABLE IF EXISTS `quran_text`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The callback list may be null when none were registered, and callbacks run in
        // registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first, so the database already refers to this connection when the tracker and
        // callbacks run.
        mDatabase = _db;
        // SQLite leaves foreign key enforcement off on each new connection, so it is switched on
        // at every open.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking for the tables named in createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Runs after migrations. Each expected TableInfo is compared with what TableInfo.read
        // finds on disk, table by table, and the first mismatch throws.
        final HashMap<String, TableInfo.Column> _columnsGalroTor = new HashMap<>(17);
        // The last argument is the position in the primary key: 1 for book_id, 0 for every column
        // outside the key.
        _columnsGalroTor.put("book_id", new TableInfo.Column("book_id", "INTEGER", true, 1));
        _columnsGalroTor.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsGalroTor.put("authors", new TableInfo.Column("authors", "TEXT", false, 0));
        _columnsGalroTor.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsGalroTor.put("publisher", new TableInfo.Column("publisher", "TEXT", false, 0));
        _columnsGalroTor.put("is_original", new TableInfo.Column("is_original", "INTEGER", true, 0));
        _columnsGalroTor.put("language_code", new TableInfo.Column("language_code", "TEXT", false, 0));
        _columnsGalroTor.put("text_direction", new TableInfo.Column("text_direction", "TEXT", false, 0));
        _columnsGalroTor.put("year", new TableInfo.Column("year", "INTEGER", false, 0));
        _columnsGalroTor.put("isbn", new TableInfo.Column("isbn", "TEXT", false, 0));
        _columnsGalroTor.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsGalroTor.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0));
        _columnsGalroTor.put("shop_url", new TableInfo.Column("shop_url", "TEXT", false, 0));
        _columnsGalroTor.put("export_file", new TableInfo.Column("export_file", "TEXT", false, 0));
        _columnsGalroTor.put("installed_export_file", new TableInfo.Column("installed_export_file", "TEXT", false, 0));
        _columnsGalroTor.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsGalroTor.put("modified", new TableInfo.Column("modified", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGalroTor = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesGalroTor = new HashSet<>(4);
        _indicesGalroTor.add(new TableInfo.Index("quran_books_language_code_idx", false, Arrays.asList("language_code")));
        _indicesGalroTor.add(new TableInfo.Index("quran_books_is_original_idx", false, Arrays.asList("is_original")));
        _indicesGalroTor.add(new TableInfo.Index("quran_books_modified_idx", false, Arrays.asList("modified")));
        _indicesGalroTor.add(new TableInfo.Index("quran_books_status_idx", false, Arrays.asList("status")));
        final TableInfo _infoGalroTor = new TableInfo("quran_books", _columnsGalroTor, _foreignKeysGalroTor, _indicesGalroTor);
        final TableInfo _existingGalroTor = TableInfo.read(_db, "quran_books");
        // For example, a file lacking quran_books_status_idx reads back with three indexes instead
        // of four, fails this check and stops the open with both layouts in the message.
        if (!_infoGalroTor.equals(_existingGalroTor)) {
          throw new IllegalStateException("Migration didn't properly handle quran_books(com.beltero.android.sajde.models.quran.ArabicBook).\n"
                  + " Expected:\n" + _infoGalroTor + "\n"
                  + " Found:\n" + _existingGalroTor);
        }
        final HashMap<String, TableInfo.Column> _columnsQuranText = new HashMap<>(8);
        _columnsQuranText.put("text_id", new TableInfo.Column("text_id", "INTEGER", true, 1));
        _columnsQuranText.put("index", new TableInfo.Column("index", "INTEGER", true, 0));
        _columnsQuranText.put("ayat", new TableInfo.Column("ayat", "INTEGER", true, 0));
        _columnsQuranText.put("book_id", new TableInfo.Column("book_id", "INTEGER", true, 0));
        _columnsQuranText.put("surah_id", new TableInfo.Column("surah_id", "INTEGER", true, 0));
        _columnsQuranText.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        _columnsQuranText.put("notes", new TableInfo.Column("notes", "TEXT", false, 0));
        _columnsQuranText.put("modified", new TableInfo.Column("modified", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuranText = new HashSet<>(1);
        // With NO ACTION and enforcement on, deleting a book that still has text rows fails.
        _foreignKeysQuranText.add(new TableInfo.ForeignKey("quran_books", "NO ACTION", "NO ACTION", Arrays.asList("book_id"), Arrays.asList("book_id")));
        final HashSet<TableInfo.Index> _indicesQuranText = new HashSet<>(3);
        _indicesQuranText.add(new TableInfo.Index("index_quran_text_book_surah", false, Arrays.asList("book_id","surah_id")));
        _indicesQuranText.add(new TableInfo.Index("index_quran_text_book_index", false, Arrays.asList("book_id","index")));
        _indicesQuranText.add(new TableInfo.Index("quran_text_index_idx", false, Arrays.asList("index")));
        final TableInfo _infoQuranText = new TableInfo("quran_text", _columnsQuranText, _foreignKeysQuranText, _indicesQuranText);
        final TableInfo _existingQuranText = TableInfo.read(_db, "quran_text");
        if (!_infoQuranText.equals(_existingQuranText)) {
          throw new IllegalStateException("Migration didn't properly handle quran_text(com.beltero.android.sajde.models.quran.ArabicText).\n"
                  + " Expected:\n" + _infoQuranText + "\n"
                  + " Found:\n" + _existingQuranText);
        }
      }
    }, "826e665cf06a784133397cea2944ffc9", "8c471a5ba72958bba90dfe1bbebb7926");
    // Carries the builder's context and file name into the helper configuration, then lets the
    // configured factory create the actual helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps stay empty and only the two real tables
    // are observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "quran_books","quran_text");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      // This must happen before beginTransaction, because SQLite ignores foreign_keys changes
      // inside a transaction.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Set inside the transaction because SQLite clears defer_foreign_keys at each commit.
        // Checks then wait until commit, when both tables are empty.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Child rows go before their parent books.
      _db.execSQL("DELETE FROM `quran_text`");
      _db.execSQL("DELETE FROM `quran_books`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a delete throws, so the transaction ends and enforcement before API 21 is
      // restored.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // The checkpoint moves WAL contents into the main file before VACUUM. VACUUM is skipped
      // while an outer transaction stays open, because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ArabicTextDao arabicTextDao() {
    // The fast path reads the volatile field without locking. The lock on this makes racing
    // threads share a single ArabicTextDao_Impl.
    if (_arabicTextDao != null) {
      return _arabicTextDao;
    } else {
      synchronized(this) {
        if(_arabicTextDao == null) {
          _arabicTextDao = new ArabicTextDao_Impl(this);
        }
        return _arabicTextDao;
      }
    }
  }
}
