/*
 * Room-style data access for the quran_text table. Each query method binds its arguments into a
 * pooled RoomSQLiteQuery and runs it through DBUtil. It maps each row's eight columns by name into
 * an ArabicTextEntity, and closes the cursor and releases the statement in finally. searchText,
 * countMatches and findByIndex are fixed to book_id 1, while findRange takes the book as an
 * argument. The constructor also prepares an insert-or-replace adapter and a delete-by-book
 * statement on the same database.
 */
package app.quran.data;

import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.beltero.android.sajde.common.data.db.quran.entity.ArabicTextEntity;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class QuranTextDaoImpl implements QuranTextDao {
    /**
     * The database every query runs against. Both statements built in the constructor are bound to
     * it as well.
     */
    private final RoomDatabase __db;

    /**
     * Writes ArabicTextEntity rows. With INSERT OR REPLACE, a row that collides with an existing
     * key or unique value replaces the old row instead of failing.
     */
    private final EntityInsertionAdapter<ArabicTextEntity> __insertionAdapterOfArabicTextEntity;

    /**
     * Reusable statement removing every row of one book. Its single placeholder takes the book_id.
     */
    private final SharedSQLiteStatement __deleteAdapterOfArabicTextEntity;

    public QuranTextDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfArabicTextEntity = new EntityInsertionAdapter<ArabicTextEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // nullif(?, 0) writes a text_id of 0 as NULL rather than 0, while an id of 42 is
                // written as 42.
                return "INSERT OR REPLACE INTO `quran_text` (`text_id`,`index`,`ayat`,`book_id`,`surah_id`,`text`,`notes`,`modified`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final ArabicTextEntity entity) {
                // Bind positions 1 to 8 follow the column order in the query above, so the two
                // must change together.
                statement.bindLong(1, entity.getTextId());
                statement.bindLong(2, entity.getIndex());
                statement.bindLong(3, entity.getAyat());
                statement.bindLong(4, entity.getBookId());
                statement.bindLong(5, entity.getSurahId());
                // Text and notes may be null and are then written as SQL NULL. The numeric fields
                // are bound as longs every time.
                if (entity.getText() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getText());
                }
                if (entity.getNotes() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getNotes());
                }
                statement.bindLong(8, entity.getModified());
            }
        };
        this.__deleteAdapterOfArabicTextEntity = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM quran_text WHERE book_id = ?";
            }
        };
    }

    @Override
    public List<ArabicTextEntity> searchText(final String query, final int limit, final int offset) {
        // The pattern reaches LIKE unchanged, so callers supply their own wildcards. For example,
        // '%light%' matches any text containing light, while 'light' matches only text equal to
        // it, ignoring ASCII case.
        final String _sql = "SELECT * FROM quran_text WHERE book_id=1 AND text LIKE ? LIMIT ? OFFSET ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // A null query binds NULL, and LIKE NULL is never true, so the method returns an empty
        // list.
        if (query == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, query);
        }
        _argIndex = 2;
        // LIMIT and OFFSET page the matches: limit 20 with offset 40 skips 40 rows and returns up
        // to the next 20. SQLite treats a negative limit as no upper bound.
        _statement.bindLong(_argIndex, limit);
        _argIndex = 3;
        _statement.bindLong(_argIndex, offset);
        // Room throws IllegalStateException if this blocking query runs inside a suspending
        // transaction.
        __db.assertNotSuspendingTransaction();
        // false tells Room not to copy the cursor into memory, and null means no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved by name once, before the loop. A column missing from
            // the result throws IllegalArgumentException.
            final int _cursorIndexOfTextId = CursorUtil.getColumnIndexOrThrow(_cursor, "text_id");
            final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
            final int _cursorIndexOfAyat = CursorUtil.getColumnIndexOrThrow(_cursor, "ayat");
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
            final int _cursorIndexOfSurahId = CursorUtil.getColumnIndexOrThrow(_cursor, "surah_id");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
            final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
            // Presized from the row count, since each row yields exactly one entity.
            final List<ArabicTextEntity> _result = new ArrayList<ArabicTextEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ArabicTextEntity _item;
                final int _tmpTextId;
                _tmpTextId = _cursor.getInt(_cursorIndexOfTextId);
                final int _tmpIndex;
                _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
                final int _tmpAyat;
                _tmpAyat = _cursor.getInt(_cursorIndexOfAyat);
                final int _tmpBookId;
                _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
                final int _tmpSurahId;
                _tmpSurahId = _cursor.getInt(_cursorIndexOfSurahId);
                final String _tmpText;
                // Text and notes keep SQL NULL as Java null, while the int and long columns are
                // read directly.
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _tmpText = null;
                } else {
                    _tmpText = _cursor.getString(_cursorIndexOfText);
                }
                final String _tmpNotes;
                if (_cursor.isNull(_cursorIndexOfNotes)) {
                    _tmpNotes = null;
                } else {
                    _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                }
                final long _tmpModified;
                _tmpModified = _cursor.getLong(_cursorIndexOfModified);
                _item = new ArabicTextEntity(_tmpTextId,_tmpIndex,_tmpAyat,_tmpBookId,_tmpSurahId,_tmpText,_tmpNotes,_tmpModified);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countMatches(final String query) {
        // count(*) without GROUP BY yields one row, so a null query or no matches gives 0.
        final String _sql = "SELECT count(*) FROM quran_text WHERE book_id=1 AND text LIKE ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (query == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, query);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // The fallback to 0 covers a cursor that comes back with no row at all.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ArabicTextEntity findByIndex(final int index) {
        // `index` is quoted because INDEX is an SQL keyword. LIMIT 1 keeps a single row even when
        // several share the same index.
        final String _sql = "SELECT * FROM quran_text WHERE `index`=? AND book_id=1 LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, index);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfTextId = CursorUtil.getColumnIndexOrThrow(_cursor, "text_id");
            final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
            final int _cursorIndexOfAyat = CursorUtil.getColumnIndexOrThrow(_cursor, "ayat");
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
            final int _cursorIndexOfSurahId = CursorUtil.getColumnIndexOrThrow(_cursor, "surah_id");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
            final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
            final ArabicTextEntity _result;
            // With no matching row the cursor is empty and the method returns null, so callers
            // must check for it.
            if (_cursor.moveToFirst()) {
                final int _tmpTextId;
                _tmpTextId = _cursor.getInt(_cursorIndexOfTextId);
                final int _tmpIndex;
                _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
                final int _tmpAyat;
                _tmpAyat = _cursor.getInt(_cursorIndexOfAyat);
                final int _tmpBookId;
                _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
                final int _tmpSurahId;
                _tmpSurahId = _cursor.getInt(_cursorIndexOfSurahId);
                final String _tmpText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _tmpText = null;
                } else {
                    _tmpText = _cursor.getString(_cursorIndexOfText);
                }
                final String _tmpNotes;
                if (_cursor.isNull(_cursorIndexOfNotes)) {
                    _tmpNotes = null;
                } else {
                    _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                }
                final long _tmpModified;
                _tmpModified = _cursor.getLong(_cursorIndexOfModified);
                _result = new ArabicTextEntity(_tmpTextId,_tmpIndex,_tmpAyat,_tmpBookId,_tmpSurahId,_tmpText,_tmpNotes,_tmpModified);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ArabicTextEntity> findRange(final int bookId, final int startIndex,
            final int endIndex) {
        // Both bounds are inclusive and rows come back by ascending index. For example, start 5
        // and end 7 give indexes 5, 6 and 7, while a start greater than the end gives an empty
        // list.
        final String _sql = "SELECT * FROM quran_text \n"
                + "        WHERE book_id=? \n"
                + "        AND `index`>=? \n"
                + "        AND `index`<=?\n"
                + "        ORDER BY `index` ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // Unlike the other queries, the book here is a parameter rather than fixed at 1.
        _statement.bindLong(_argIndex, bookId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, startIndex);
        _argIndex = 3;
        _statement.bindLong(_argIndex, endIndex);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfTextId = CursorUtil.getColumnIndexOrThrow(_cursor, "text_id");
            final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
            final int _cursorIndexOfAyat = CursorUtil.getColumnIndexOrThrow(_cursor, "ayat");
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
            final int _cursorIndexOfSurahId = CursorUtil.getColumnIndexOrThrow(_cursor, "surah_id");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
            final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
            // Rows are mapped exactly as in searchText, but their order is set by the ORDER BY
            // clause.
            final List<ArabicTextEntity> _result = new ArrayList<ArabicTextEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ArabicTextEntity _item;
                final int _tmpTextId;
                _tmpTextId = _cursor.getInt(_cursorIndexOfTextId);
                final int _tmpIndex;
                _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
                final int _tmpAyat;
                _tmpAyat = _cursor.getInt(_cursorIndexOfAyat);
                final int _tmpBookId;
                _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
                final int _tmpSurahId;
                _tmpSurahId = _cursor.getInt(_cursorIndexOfSurahId);
                final String _tmpText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _tmpText = null;
                } else {
                    _tmpText = _cursor.getString(_cursorIndexOfText);
                }
                final String _tmpNotes;
                if (_cursor.isNull(_cursorIndexOfNotes)) {
                    _tmpNotes = null;
                } else {
                    _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                }
                final long _tmpModified;
                _tmpModified = _cursor.getLong(_cursorIndexOfModified);
                _item = new ArabicTextEntity(_tmpTextId,_tmpIndex,_tmpAyat,_tmpBookId,_tmpSurahId,_tmpText,_tmpNotes,_tmpModified);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the shared immutable empty list. Adding to it throws UnsupportedOperationException.
     */
    @NonNull
    public static List<Class<?>> __emptyList() {
        return Collections.emptyList();
    }
}
