/*
 * Room database implementation for two tables, quran_books and quran_text, where each text row
 * points at a book through book_id. createOpenHelper wires a RoomOpenHelper delegate that creates
 * the schema on a fresh file, checks the live schema on later opens against the expected columns,
 * foreign key and indices, and turns on foreign keys for every connection. The invalidation
 * tracker watches both tables so observers of queries made through getQuranDao learn when rows
 * change. clearAllTables empties both tables in one transaction and then compacts the file.
 */
package com.beltero.android.sajde.common.data.db.quran;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;

import app.quran.data.BaseQuranRepository;
import data.QuranRepository;
import app.quran.data.QuranTextDao;
import app.quran.data.QuranTextDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings("unchecked")
public final class ArabicQuranDB_Impl extends ArabicQuranDB {
    /**
     * Holds the one DAO instance; volatile so the unlocked null check in getQuranDao sees a fully
     * built object published by another thread.
     */
    private volatile QuranTextDao quranDao;

    @NonNull
    @Override
    public QuranTextDao getQuranDao() {
        // Double-checked locking: once the DAO exists the lock is skipped, and the re-check inside
        // the lock stops two threads that both saw null from each creating an instance.
        if (quranDao != null) {
            return quranDao;
        } else {
            synchronized (this) {
                if (quranDao == null) {
                    quranDao = new QuranTextDaoImpl(this);
                }
                return quranDao;
            }
        }
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final Map<String, String> shadowTablesMap = new HashMap<>(0);
        final Map<String, Set<String>> viewTables = new HashMap<>(0);
        // Observers are notified by table name, so both tables are listed; the empty maps mean no
        // shadow tables or views need mapping to base tables.
        return new InvalidationTracker(this, shadowTablesMap,
                viewTables, "quran_books","quran_text");
    }

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // The delegate carries schema version 7; RoomOpenHelper compares the two hash strings with
        // the hash stored in room_master_table to decide whether the file matches this schema.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config,
                new RoomOpenHelper.Delegate(7) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `quran_books` (`book_id` INTEGER NOT NULL, `title` TEXT, `authors` TEXT, `description` TEXT, `publisher` TEXT, `is_original` INTEGER NOT NULL, `language_code` TEXT, `text_direction` TEXT, `year` INTEGER, `isbn` TEXT, `image` TEXT, `image_url` TEXT, `shop_url` TEXT, `export_file` TEXT, `installed_export_file` TEXT, `status` INTEGER NOT NULL, `modified` INTEGER NOT NULL, PRIMARY KEY(`book_id`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `quran_books_language_code_idx` ON `quran_books` (`language_code`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `quran_books_is_original_idx` ON `quran_books` (`is_original`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `quran_books_modified_idx` ON `quran_books` (`modified`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `quran_books_status_idx` ON `quran_books` (`status`)");
                // text_id is AUTOINCREMENT, so ids are not reused after deletes; book_id must name
                // an existing quran_books row once foreign keys are on (see onOpen), which is why
                // text rows are deleted before books in clearAllTables.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `quran_text` (`text_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `ayat` INTEGER NOT NULL, `book_id` INTEGER NOT NULL, `surah_id` INTEGER NOT NULL, `text` TEXT, `notes` TEXT, `modified` INTEGER NOT NULL, FOREIGN KEY(`book_id`) REFERENCES `quran_books`(`book_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                // Both composite indices lead with book_id, so lookups by book plus surah_id or
                // plus index can use them.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_quran_text_book_surah` ON `quran_text` (`book_id`, `surah_id`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_quran_text_book_index` ON `quran_text` (`book_id`, `index`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `quran_text_index_idx` ON `quran_text` (`index`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The single row with fixed id 42 records the identity hash; INSERT OR REPLACE
                // keeps only that row, and its value must equal the first hash passed to
                // RoomOpenHelper or the next open treats the schema as changed.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '826e665cf06a784133397cea2944ffc9')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
                // Runs only on destructive migration; after both drops, each registered callback
                // gets onDestructiveMigration with the same database handle.
                _db.execSQL("DROP TABLE IF EXISTS `quran_books`");
                _db.execSQL("DROP TABLE IF EXISTS `quran_text`");
                List<? extends RoomDatabase.Callback> _callbacks = ArabicQuranDB_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase _db) {
                // Called once a fresh file has had createAllTables run, before onOpen.
                List<? extends RoomDatabase.Callback> _callbacks = ArabicQuranDB_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
                ArabicQuranDB_Impl.this.mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                ArabicQuranDB_Impl.this.internalInitInvalidationTracker(_db);
                List<? extends RoomDatabase.Callback> _callbacks = ArabicQuranDB_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase _db) {
                // Runs after migrations and removes FTS sync triggers; createAllTables defines no
                // triggers of its own.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase _db) {
                // Each Column is name, SQL type, not-null flag, primary-key position (1 for
                // book_id, 0 otherwise), default value (none) and an origin marker; the entries
                // must mirror the CREATE TABLE above, since any difference in type, nullability or
                // key fails validation.
                final HashMap<String, TableInfo.Column> _columnsBooks = new HashMap<String, TableInfo.Column>(17);
                _columnsBooks.put("book_id", new TableInfo.Column("book_id", "INTEGER", true, 1, null, 1));
                _columnsBooks.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsBooks.put("authors", new TableInfo.Column("authors", "TEXT", false, 0, null, 1));
                _columnsBooks.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsBooks.put("publisher", new TableInfo.Column("publisher", "TEXT", false, 0, null, 1));
                _columnsBooks.put("is_original", new TableInfo.Column("is_original", "INTEGER", true, 0, null, 1));
                _columnsBooks.put("language_code", new TableInfo.Column("language_code", "TEXT", false, 0, null, 1));
                _columnsBooks.put("text_direction", new TableInfo.Column("text_direction", "TEXT", false, 0, null, 1));
                _columnsBooks.put("year", new TableInfo.Column("year", "INTEGER", false, 0, null, 1));
                _columnsBooks.put("isbn", new TableInfo.Column("isbn", "TEXT", false, 0, null, 1));
                _columnsBooks.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
                _columnsBooks.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, 1));
                _columnsBooks.put("shop_url", new TableInfo.Column("shop_url", "TEXT", false, 0, null, 1));
                _columnsBooks.put("export_file", new TableInfo.Column("export_file", "TEXT", false, 0, null, 1));
                _columnsBooks.put("installed_export_file", new TableInfo.Column("installed_export_file", "TEXT", false, 0, null, 1));
                _columnsBooks.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsBooks.put("modified", new TableInfo.Column("modified", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBooks = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBooks = new HashSet<TableInfo.Index>(4);
                _indicesBooks.add(new TableInfo.Index("quran_books_language_code_idx", false, Arrays.asList("language_code"), Arrays.asList("ASC")));
                _indicesBooks.add(new TableInfo.Index("quran_books_is_original_idx", false, Arrays.asList("is_original"), Arrays.asList("ASC")));
                _indicesBooks.add(new TableInfo.Index("quran_books_modified_idx", false, Arrays.asList("modified"), Arrays.asList("ASC")));
                _indicesBooks.add(new TableInfo.Index("quran_books_status_idx", false, Arrays.asList("status"), Arrays.asList("ASC")));
                final TableInfo _infoBooks = new TableInfo("quran_books", _columnsBooks, _foreignKeysBooks, _indicesBooks);
                // TableInfo.read inspects the live table, and equals compares columns, foreign
                // keys and indices; on a mismatch the result carries both descriptions, so the
                // failed open reports Expected and Found.
                final TableInfo _existingBooks = TableInfo.read(_db, "quran_books");
                if (!_infoBooks.equals(_existingBooks)) {
                    return new RoomOpenHelper.ValidationResult(false, "quran_books(com.beltero.android.sajde.common.data.db.quran.entity.ArabicBookEntity).\n"
                            + " Expected:\n" + _infoBooks + "\n"
                            + " Found:\n" + _existingBooks);
                }
                // quran_text is checked only after quran_books matched, so the first mismatching
                // table is the one reported.
                final HashMap<String, TableInfo.Column> _columnsText = new HashMap<String, TableInfo.Column>(8);
                _columnsText.put("text_id", new TableInfo.Column("text_id", "INTEGER", true, 1, null, 1));
                _columnsText.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, 1));
                _columnsText.put("ayat", new TableInfo.Column("ayat", "INTEGER", true, 0, null, 1));
                _columnsText.put("book_id", new TableInfo.Column("book_id", "INTEGER", true, 0, null, 1));
                _columnsText.put("surah_id", new TableInfo.Column("surah_id", "INTEGER", true, 0, null, 1));
                _columnsText.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
                _columnsText.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, 1));
                _columnsText.put("modified", new TableInfo.Column("modified", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysText = new HashSet<TableInfo.ForeignKey>(1);
                // Expects book_id to reference quran_books.book_id with NO ACTION on update and
                // delete, as declared in createAllTables.
                _foreignKeysText.add(new TableInfo.ForeignKey("quran_books", "NO ACTION", "NO ACTION", Arrays.asList("book_id"), Arrays.asList("book_id")));
                final HashSet<TableInfo.Index> _indicesText = new HashSet<TableInfo.Index>(3);
                _indicesText.add(new TableInfo.Index("index_quran_text_book_surah", false, Arrays.asList("book_id", "surah_id"), Arrays.asList("ASC", "ASC")));
                _indicesText.add(new TableInfo.Index("index_quran_text_book_index", false, Arrays.asList("book_id", "index"), Arrays.asList("ASC", "ASC")));
                _indicesText.add(new TableInfo.Index("quran_text_index_idx", false, Arrays.asList("index"), Arrays.asList("ASC")));
                final TableInfo _infoText = new TableInfo("quran_text", _columnsText, _foreignKeysText, _indicesText);
                final TableInfo _existingText = TableInfo.read(_db, "quran_text");
                if (!_infoText.equals(_existingText)) {
                    return new RoomOpenHelper.ValidationResult(false, "quran_text(com.beltero.android.sajde.common.data.db.quran.entity.ArabicTextEntity).\n"
                            + " Expected:\n" + _infoText + "\n"
                            + " Found:\n" + _existingText);
                }
                // Reached only when both tables match their expected description.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "826e665cf06a784133397cea2944ffc9", "8c471a5ba72958bba90dfe1bbebb7926");
        // The configured factory builds the helper with the database name and the callback above,
        // so create, open and migration steps all pass through the delegate.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Blocking disk work, so the call is rejected on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Postpones foreign key checks to commit, so the deletes cannot fail part way on a
            // reference; with both tables empty, nothing is left to violate at commit.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `quran_text`");
            _db.execSQL("DELETE FROM `quran_books`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction in finally rolls back if setTransactionSuccessful was not reached;
            // the checkpoint then copies the write-ahead log into the main file.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open, for example when clearAllTables is called from inside one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @NonNull
    @Override
    public List<Migration> getAutoMigrations(
            @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto migrations are declared, so this list and the required spec set below are empty.
        return new ArrayList<>();
    }

    @NonNull
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @NonNull
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(QuranRepository.class, BaseQuranRepository.empty());
        _typeConvertersMap.put(QuranTextDao.class, QuranTextDaoImpl.__emptyList());
        return _typeConvertersMap;
    }
}
