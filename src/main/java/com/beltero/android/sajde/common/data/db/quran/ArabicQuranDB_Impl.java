package com.beltero.android.sajde.common.data.db.quran;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;

import app.quran.data.BaseQuranRepository;
import app.quran.data.QuranRepository;
import app.quran.data.QuranTextDao;
import app.quran.data.QuranTextDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import l4.g_2;
import l4.r_2;
import l4.t_2;

import p4.h_2;

/**
 * Room wiring for the two Quran tables. The create statements, the table info checked in g, and
 * the invalidation table list must all describe the same schema.
 */
@SuppressWarnings("unchecked")
public final class ArabicQuranDB_Impl extends ArabicQuranDB {
    /**
     * volatile so a thread that skips the lock in getQuranDao still sees a fully constructed DAO.
     */
    private volatile QuranTextDao quranDao;

    @NonNull
    @Override
    public QuranTextDao getQuranDao() {
        // Double-checked locking: the lock is taken only while no DAO exists, and the second null
        // check inside it makes sure at most one instance is ever created.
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
    protected InvalidationTracker g() {
        // There are no shadow tables or views, so only the two named tables are observed. A new
        // table must be added to this list for its changes to be tracked.
        final Map<String, String> shadowTablesMap = new HashMap<>(0);
        final Map<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap,
                viewTables, "quran_books","quran_text");
    }

    @NonNull
    @Override
    protected p4.h_2 h(@NonNull g_2 config) {
        final t_2 _openCallback = new t_2(config,
                new t_2.b_2(7) {
            // Creates the schema on a fresh database, and IF NOT EXISTS keeps a rerun harmless.
            // Column names, nullability and index names must match the table info checked in g
            // below, or validation fails.
            @Override
            public void a(@NonNull final p4.g_2 _db) {
                _db.A("CREATE TABLE IF NOT EXISTS `quran_books` (`book_id` INTEGER NOT NULL, `title` TEXT, `authors` TEXT, `description` TEXT, `publisher` TEXT, `is_original` INTEGER NOT NULL, `language_code` TEXT, `text_direction` TEXT, `year` INTEGER, `isbn` TEXT, `image` TEXT, `image_url` TEXT, `shop_url` TEXT, `export_file` TEXT, `installed_export_file` TEXT, `status` INTEGER NOT NULL, `modified` INTEGER NOT NULL, PRIMARY KEY(`book_id`))");
                _db.A("CREATE INDEX IF NOT EXISTS `quran_books_language_code_idx` ON `quran_books` (`language_code`)");
                _db.A("CREATE INDEX IF NOT EXISTS `quran_books_is_original_idx` ON `quran_books` (`is_original`)");
                _db.A("CREATE INDEX IF NOT EXISTS `quran_books_modified_idx` ON `quran_books` (`modified`)");
                _db.A("CREATE INDEX IF NOT EXISTS `quran_books_status_idx` ON `quran_books` (`status`)");
                _db.A("CREATE TABLE IF NOT EXISTS `quran_text` (`text_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `ayat` INTEGER NOT NULL, `book_id` INTEGER NOT NULL, `surah_id` INTEGER NOT NULL, `text` TEXT, `notes` TEXT, `modified` INTEGER NOT NULL, FOREIGN KEY(`book_id`) REFERENCES `quran_books`(`book_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                _db.A("CREATE INDEX IF NOT EXISTS `index_quran_text_book_surah` ON `quran_text` (`book_id`, `surah_id`)");
                _db.A("CREATE INDEX IF NOT EXISTS `index_quran_text_book_index` ON `quran_text` (`book_id`, `index`)");
                _db.A("CREATE INDEX IF NOT EXISTS `quran_text_index_idx` ON `quran_text` (`index`)");
                _db.A("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This identity hash is the same string passed as the first hash to the open
                // callback, so change both together.
                _db.A("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '826e665cf06a784133397cea2944ffc9')");
            }

            @Override
            public void b(@NonNull final p4.g_2 _db) {
                // Both tables are dropped before the callback loop runs, so those callbacks see
                // the database without them. A null list is skipped.
                _db.A("DROP TABLE IF EXISTS `quran_books`");
                _db.A("DROP TABLE IF EXISTS `quran_text`");
                List<? extends r_2.b_2> _callbacks = ArabicQuranDB_Impl.this.h;
                if (_callbacks != null) {
                    for (r_2.b_2 _callback : _callbacks) {
                        _callback.b(_db);
                    }
                }
            }

            @Override
            public void c(@NonNull final p4.g_2 _db) {
                List<? extends r_2.b_2> _callbacks = ArabicQuranDB_Impl.this.h;
                if (_callbacks != null) {
                    for (r_2.b_2 _callback : _callbacks) {
                        _callback.a(_db);
                    }
                }
            }

            @Override
            public void d(@NonNull final p4.g_2 _db) {
                ArabicQuranDB_Impl.this.a = _db;
                _db.A("PRAGMA foreign_keys = ON");
                ArabicQuranDB_Impl.this.x(_db);
                List<? extends r_2.b_2> _callbacks = ArabicQuranDB_Impl.this.h;
                if (_callbacks != null) {
                    for (r_2.b_2 _callback : _callbacks) {
                        _callback.c(_db);
                    }
                }
            }

            @Override
            public void e(@NonNull final p4.g_2 _db) {
            }

            @Override
            public void f(@NonNull final p4.g_2 _db) {
                n4.b_2.b(_db);
            }

            @Override
            public t_2.c_2 g(@NonNull final p4.g_2 _db) {
                // Expected layout of quran_books. In each column entry the flag is true exactly
                // where the DDL says NOT NULL, and the next number is 1 only for the primary key.
                // For example, book_id has (true, 1) and title has (false, 0).
                final HashMap<String, n4.e_2.a_2> _columnsBooks = new HashMap<String, n4.e_2.a_2>(17);
                _columnsBooks.put("book_id", new n4.e_2.a_2("book_id", "INTEGER", true, 1, null, 1));
                _columnsBooks.put("title", new n4.e_2.a_2("title", "TEXT", false, 0, null, 1));
                _columnsBooks.put("authors", new n4.e_2.a_2("authors", "TEXT", false, 0, null, 1));
                _columnsBooks.put("description", new n4.e_2.a_2("description", "TEXT", false, 0, null, 1));
                _columnsBooks.put("publisher", new n4.e_2.a_2("publisher", "TEXT", false, 0, null, 1));
                _columnsBooks.put("is_original", new n4.e_2.a_2("is_original", "INTEGER", true, 0, null, 1));
                _columnsBooks.put("language_code", new n4.e_2.a_2("language_code", "TEXT", false, 0, null, 1));
                _columnsBooks.put("text_direction", new n4.e_2.a_2("text_direction", "TEXT", false, 0, null, 1));
                _columnsBooks.put("year", new n4.e_2.a_2("year", "INTEGER", false, 0, null, 1));
                _columnsBooks.put("isbn", new n4.e_2.a_2("isbn", "TEXT", false, 0, null, 1));
                _columnsBooks.put("image", new n4.e_2.a_2("image", "TEXT", false, 0, null, 1));
                _columnsBooks.put("image_url", new n4.e_2.a_2("image_url", "TEXT", false, 0, null, 1));
                _columnsBooks.put("shop_url", new n4.e_2.a_2("shop_url", "TEXT", false, 0, null, 1));
                _columnsBooks.put("export_file", new n4.e_2.a_2("export_file", "TEXT", false, 0, null, 1));
                _columnsBooks.put("installed_export_file", new n4.e_2.a_2("installed_export_file", "TEXT", false, 0, null, 1));
                _columnsBooks.put("status", new n4.e_2.a_2("status", "INTEGER", true, 0, null, 1));
                _columnsBooks.put("modified", new n4.e_2.a_2("modified", "INTEGER", true, 0, null, 1));
                final HashSet<n4.e_2.c_2> _foreignKeysBooks = new HashSet<n4.e_2.c_2>(0);
                // These index names and columns must match the create statements exactly, with
                // every column ascending.
                final HashSet<n4.e_2.e_3> _indicesBooks = new HashSet<n4.e_2.e_3>(4);
                _indicesBooks.add(new n4.e_2.e_3("quran_books_language_code_idx", false, Arrays.asList("language_code"), Arrays.asList("ASC")));
                _indicesBooks.add(new n4.e_2.e_3("quran_books_is_original_idx", false, Arrays.asList("is_original"), Arrays.asList("ASC")));
                _indicesBooks.add(new n4.e_2.e_3("quran_books_modified_idx", false, Arrays.asList("modified"), Arrays.asList("ASC")));
                _indicesBooks.add(new n4.e_2.e_3("quran_books_status_idx", false, Arrays.asList("status"), Arrays.asList("ASC")));
                final n4.e_2 _infoBooks = new n4.e_2("quran_books", _columnsBooks, _foreignKeysBooks, _indicesBooks);
                final n4.e_2 _existingBooks = n4.e_2.a(_db, "quran_books");
                // Returns on the first mismatch, so quran_text is not checked when quran_books
                // already differs. The message names the entity and prints the expected and found
                // layouts.
                if (!_infoBooks.equals(_existingBooks)) {
                    return new t_2.c_2(false, "quran_books(com.beltero.android.sajde.common.data.db.quran.entity.ArabicBookEntity).\n"
                            + " Expected:\n" + _infoBooks + "\n"
                            + " Found:\n" + _existingBooks);
                }
                final HashMap<String, n4.e_2.a_2> _columnsText = new HashMap<String, n4.e_2.a_2>(8);
                _columnsText.put("text_id", new n4.e_2.a_2("text_id", "INTEGER", true, 1, null, 1));
                _columnsText.put("index", new n4.e_2.a_2("index", "INTEGER", true, 0, null, 1));
                _columnsText.put("ayat", new n4.e_2.a_2("ayat", "INTEGER", true, 0, null, 1));
                _columnsText.put("book_id", new n4.e_2.a_2("book_id", "INTEGER", true, 0, null, 1));
                _columnsText.put("surah_id", new n4.e_2.a_2("surah_id", "INTEGER", true, 0, null, 1));
                _columnsText.put("text", new n4.e_2.a_2("text", "TEXT", false, 0, null, 1));
                _columnsText.put("notes", new n4.e_2.a_2("notes", "TEXT", false, 0, null, 1));
                _columnsText.put("modified", new n4.e_2.a_2("modified", "INTEGER", true, 0, null, 1));
                final HashSet<n4.e_2.c_2> _foreignKeysText = new HashSet<n4.e_2.c_2>(1);
                // Mirrors the REFERENCES clause, where both the update and delete actions are NO
                // ACTION.
                _foreignKeysText.add(new n4.e_2.c_2("quran_books", "NO ACTION", "NO ACTION", Arrays.asList("book_id"), Arrays.asList("book_id")));
                final HashSet<n4.e_2.e_3> _indicesText = new HashSet<n4.e_2.e_3>(3);
                _indicesText.add(new n4.e_2.e_3("index_quran_text_book_surah", false, Arrays.asList("book_id", "surah_id"), Arrays.asList("ASC", "ASC")));
                _indicesText.add(new n4.e_2.e_3("index_quran_text_book_index", false, Arrays.asList("book_id", "index"), Arrays.asList("ASC", "ASC")));
                _indicesText.add(new n4.e_2.e_3("quran_text_index_idx", false, Arrays.asList("index"), Arrays.asList("ASC")));
                final n4.e_2 _infoText = new n4.e_2("quran_text", _columnsText, _foreignKeysText, _indicesText);
                final n4.e_2 _existingText = n4.e_2.a(_db, "quran_text");
                if (!_infoText.equals(_existingText)) {
                    return new t_2.c_2(false, "quran_text(com.beltero.android.sajde.common.data.db.quran.entity.ArabicTextEntity).\n"
                            + " Expected:\n" + _infoText + "\n"
                            + " Found:\n" + _existingText);
                }
                // The schema counts as valid only when both tables match exactly.
                return new t_2.c_2(true, null);
            }
        }, "826e665cf06a784133397cea2944ffc9", "8c471a5ba72958bba90dfe1bbebb7926");
        // The open callback is attached to this configuration, so the hooks above run through the
        // helper returned here.
        final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.a)
                .d(config.b)
                .c(_openCallback)
                .b();
        final h_2 _helper = config.c.a(_sqliteConfig);
        return _helper;
    }

    @NonNull
    @Override
    public List j(
            @NonNull final Map autoMigrationSpecs) {
        // There are no auto-migrations, and a new empty list is returned on every call.
        return new ArrayList<>();
    }

    @NonNull
    @Override
    public Set p() {
        // Always a new empty set.
        return new HashSet<>();
    }

    @NonNull
    @Override
    protected Map<Class<?>, List<Class<?>>> q() {
        // A fresh map on each call, keyed by the DAO and repository types.
        final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(QuranRepository.class, BaseQuranRepository.empty());
        _typeConvertersMap.put(QuranTextDao.class, QuranTextDaoImpl.emptyList());
        return _typeConvertersMap;
    }
}
