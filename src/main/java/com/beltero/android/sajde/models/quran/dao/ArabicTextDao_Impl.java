/*
 * Runs four fixed SQL queries on the quran_text table through a RoomDatabase and turns the rows
 * into ArabicText objects. Each method follows the same steps. It acquires a pooled
 * RoomSQLiteQuery sized to its placeholder count and binds the arguments by 1-based position. It
 * checks that no suspending transaction is active, then runs the query with DBUtil. Column
 * positions are resolved by name once, before rows are read. The cursor is closed and the
 * statement released in finally, so both are freed even when mapping throws.
 */
package com.beltero.android.sajde.models.quran.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.beltero.android.sajde.models.quran.ArabicText;

import java.util.ArrayList;
import java.util.List;

/**
 * Every query runs against the single RoomDatabase passed to the constructor.
 */
public final class ArabicTextDao_Impl implements ArabicTextDao {
  private final RoomDatabase __db;

  public ArabicTextDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<ArabicText> findText(String text, int limit, int offset) {
    final String _sql = "SELECT * FROM quran_text WHERE book_id=0 AND text LIKE ? LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // bindNull and bindString are split because the statement needs a typed bind for each
    // position.
    if (text == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, text);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    // Room throws here if the call runs inside a suspending transaction, so these blocking reads
    // must stay out of coroutine transactions.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // getColumnIndexOrThrow fails right away if a column named here is missing from the result,
      // so a renamed column surfaces as an exception instead of as wrong data.
      final int _cursorIndexOfTextId = CursorUtil.getColumnIndexOrThrow(_cursor, "text_id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfAyat = CursorUtil.getColumnIndexOrThrow(_cursor, "ayat");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfSurahId = CursorUtil.getColumnIndexOrThrow(_cursor, "surah_id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      // The list is sized to the cursor's row count up front; a query with no matches returns an
      // empty list, not null.
      final List<ArabicText> _result = new ArrayList<ArabicText>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ArabicText _item;
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final int _tmpAyat;
        _tmpAyat = _cursor.getInt(_cursorIndexOfAyat);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpSurahId;
        _tmpSurahId = _cursor.getInt(_cursorIndexOfSurahId);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        final long _tmpModified;
        _tmpModified = _cursor.getLong(_cursorIndexOfModified);
        // text_id is not a constructor argument, so it is set after construction from its own
        // column.
        _item = new ArabicText(_tmpIndex,_tmpAyat,_tmpBookId,_tmpSurahId,_tmpText,_tmpNotes,_tmpModified);
        final int _tmpText_id;
        _tmpText_id = _cursor.getInt(_cursorIndexOfTextId);
        _item.setTextId(_tmpText_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int findTextCount(String text) {
    final String _sql = "SELECT count(*) FROM quran_text WHERE book_id=0 AND text LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (text == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, text);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // count(*) yields one row, and its first column holds the number; the 0 branch covers a
      // cursor that comes back empty.
      if(_cursor.moveToFirst()) {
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
  public List<ArabicText> getAllAyatsOfSurah(int bookId, int surahId) {
    // index is backquoted because INDEX is an SQL keyword and would not parse as a bare column
    // name.
    final String _sql = "SELECT * FROM quran_text WHERE book_id=? AND surah_id=? ORDER BY `index` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, surahId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfTextId = CursorUtil.getColumnIndexOrThrow(_cursor, "text_id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfAyat = CursorUtil.getColumnIndexOrThrow(_cursor, "ayat");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfSurahId = CursorUtil.getColumnIndexOrThrow(_cursor, "surah_id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final List<ArabicText> _result = new ArrayList<ArabicText>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ArabicText _item;
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final int _tmpAyat;
        _tmpAyat = _cursor.getInt(_cursorIndexOfAyat);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpSurahId;
        _tmpSurahId = _cursor.getInt(_cursorIndexOfSurahId);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        final long _tmpModified;
        _tmpModified = _cursor.getLong(_cursorIndexOfModified);
        _item = new ArabicText(_tmpIndex,_tmpAyat,_tmpBookId,_tmpSurahId,_tmpText,_tmpNotes,_tmpModified);
        final int _tmpText_id;
        _tmpText_id = _cursor.getInt(_cursorIndexOfTextId);
        _item.setTextId(_tmpText_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ArabicText getAyatByIndex(int index) {
    final String _sql = "SELECT * FROM quran_text WHERE `index`=? AND book_id=0 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, index);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfTextId = CursorUtil.getColumnIndexOrThrow(_cursor, "text_id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfAyat = CursorUtil.getColumnIndexOrThrow(_cursor, "ayat");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfSurahId = CursorUtil.getColumnIndexOrThrow(_cursor, "surah_id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final ArabicText _result;
      // When no row matches, the method returns null instead of throwing, so callers must check
      // for it.
      if(_cursor.moveToFirst()) {
        final ArabicText _tmp;
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final int _tmpAyat;
        _tmpAyat = _cursor.getInt(_cursorIndexOfAyat);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpSurahId;
        _tmpSurahId = _cursor.getInt(_cursorIndexOfSurahId);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        final long _tmpModified;
        _tmpModified = _cursor.getLong(_cursorIndexOfModified);
        _tmp = new ArabicText(_tmpIndex,_tmpAyat,_tmpBookId,_tmpSurahId,_tmpText,_tmpNotes,_tmpModified);
        final int _tmpText_id;
        _tmpText_id = _cursor.getInt(_cursorIndexOfTextId);
        _tmp.setTextId(_tmpText_id);
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
