/*
 * Maps the jamaat_dhikrs table to JamaatDhikrEntity objects through Room's Android SQLite layer.
 * It also runs joined reads that pair each jamaat row with its sync row and with its parent
 * personal dhikr, plus that dhikr's history counts. The constructor builds an insert, a delete and
 * an update adapter and one shared counts statement. Each write method wraps its adapter or
 * statement call in beginTransaction, setTransactionSuccessful and endTransaction, so a throw
 * rolls the write back. One-shot reads acquire a RoomSQLiteQuery, map the cursor row by row and
 * release the query in finally, while the two observe methods return a Flow that reruns one bound
 * query whenever jamaat_dhikrs, sync, dhikrs or history change.
 */
package app.data.zikr;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.converters.DhikrConverters;
import app.dhikr.DhikrStatus;
import app.dhikr3.JamaatDhikrAndSyncEntity;
import app.dhikr3.JamaatDhikrEntity;
import app.dhikr3.JamaatDhikrSyncEntity;
import app.dhikr3.DhikrAndHistoryEntity;
import app.dhikr3.DhikrEntity;

import kotlinx.coroutines.flow.Flow;


/**
 * Overrides ChunkDao methods that take raw List and Flow types. The element types are fixed only
 * by the casts inside, such as (List<DhikrStatus>) in the for-each loops. A statuses list holding
 * anything but DhikrStatus therefore fails with ClassCastException while binding, before any SQL
 * runs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class JamaatDhikrDaoImpl extends ChunkDao {
  // The database that every statement, query and transaction here runs against. The adapters and
  // the shared statement are bound to this same instance in the constructor, so their writes join
  // the transactions the DAO methods open.
  private final RoomDatabase __db;

  // One converter instance serves every binder and reader in this class. It turns the status enum
  // into the stored integer and back, and turns the dhikr type text column into a list.
  private final DhikrConverters converters = new DhikrConverters();

  // Writes one row per entity with the eleven jamaat columns. It is created once and reused by
  // insert and insertAll.
  private final EntityInsertionAdapter<JamaatDhikrEntity> __insertAdapterOfJamaatDhikrEntity;

  // Deletes by primary key only. The other fields of the passed entity play no part in which row
  // is removed.
  private final EntityDeletionOrUpdateAdapter<JamaatDhikrEntity> __deleteAdapterOfJamaatDhikrEntity;

  // Rewrites all eleven columns of the row whose jamaat_id equals the entity's id.
  private final EntityDeletionOrUpdateAdapter<JamaatDhikrEntity> __updateAdapterOfJamaatDhikrEntity;

  // Handed out by acquire and taken back by release, so updateRange reuses one statement object
  // for its fixed SQL instead of building a new one on each call.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCounts;

  // Stores the database and defines, for each helper, the SQL text and how an entity's fields map
  // onto its placeholders. All helpers take the same __db.
  public JamaatDhikrDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfJamaatDhikrEntity = new EntityInsertionAdapter<JamaatDhikrEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE means a row that conflicts with an existing one is skipped without raising,
        // and the existing row keeps its values. Changes to an existing row must go through
        // update, updateAll or updateRange.
        return "INSERT OR IGNORE INTO `jamaat_dhikrs` (`jamaat_id`,`jamaat_parent_id`,`jamaat_status`,`jamaat_from_date`,`jamaat_to_date`,`jamaat_aim_amount`,`jamaat_done_amount`,`jamaat_participant_count`,`jamaat_modified`,`jamaat_dhikr_url`,`jamaat_translation`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, JamaatDhikrEntity entity) {
        // Placeholder indexes follow the column list in createQuery exactly: 1 id, 2 parent id, 3
        // status, 4 from date, 5 to date, 6 aim, 7 done, 8 participants, 9 modified, 10 url, 11
        // translation. Reordering one side without the other shifts values into the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getParentDhikrId());
        // The status enum is stored as the integer fromStatus returns, and the readers turn it
        // back with toStatus. Both directions must stay in step or stored rows read back as a
        // different status.
        statement.bindLong(3, converters.fromStatus(entity.getStatus()));
        statement.bindLong(4, entity.getFromDate());
        // toDate is a nullable Long, so a missing end date is written as SQL NULL rather than
        // being unboxed. The range queries in this class let a NULL end date through with
        // 'jamaat_to_date is NULL'.
        if (entity.getToDate() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getToDate());
        }
        statement.bindLong(6, entity.getAimAmount());
        statement.bindLong(7, entity.getDoneAmount());
        statement.bindLong(8, entity.getParticipantCount());
        statement.bindLong(9, entity.getModified());
        // Url and translation are optional strings. Null becomes SQL NULL, and the readers map
        // NULL back to null.
        if (entity.getDhikrUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getDhikrUrl());
        }
        if (entity.getTranslation() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getTranslation());
        }
      }
    };
    this.__deleteAdapterOfJamaatDhikrEntity = new EntityDeletionOrUpdateAdapter<JamaatDhikrEntity>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `jamaat_dhikrs` WHERE `jamaat_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, JamaatDhikrEntity entity) {
        // Only the id is bound, so an entity with outdated field values still deletes the current
        // row with that id.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfJamaatDhikrEntity = new EntityDeletionOrUpdateAdapter<JamaatDhikrEntity>(__db) {
      @Override
      protected String createQuery() {
        // On a constraint conflict, UPDATE OR ABORT undoes just this statement and throws. The
        // transaction is then never marked successful, so endTransaction rolls back the rest too.
        // The id appears twice: in SET, where it rewrites the key to the same value, and in WHERE,
        // where it selects the row.
        return "UPDATE OR ABORT `jamaat_dhikrs` SET `jamaat_id` = ?,`jamaat_parent_id` = ?,`jamaat_status` = ?,`jamaat_from_date` = ?,`jamaat_to_date` = ?,`jamaat_aim_amount` = ?,`jamaat_done_amount` = ?,`jamaat_participant_count` = ?,`jamaat_modified` = ?,`jamaat_dhikr_url` = ?,`jamaat_translation` = ? WHERE `jamaat_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, JamaatDhikrEntity entity) {
        // Indexes 1 to 11 follow the SET list in the same order the insert binder uses. Keep both
        // binders matched when columns change.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getParentDhikrId());
        statement.bindLong(3, converters.fromStatus(entity.getStatus()));
        statement.bindLong(4, entity.getFromDate());
        if (entity.getToDate() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getToDate());
        }
        statement.bindLong(6, entity.getAimAmount());
        statement.bindLong(7, entity.getDoneAmount());
        statement.bindLong(8, entity.getParticipantCount());
        statement.bindLong(9, entity.getModified());
        if (entity.getDhikrUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getDhikrUrl());
        }
        if (entity.getTranslation() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getTranslation());
        }
        // Index 12 is the WHERE key. An entity whose id has no row updates nothing and raises no
        // error.
        statement.bindLong(12, entity.getId());
      }
    };
    this.__preparedStmtOfUpdateCounts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches only the two counters and leaves status, dates, modified and the text columns
        // unchanged. The placeholders are done amount, participant count, then id, matching the
        // bind order in updateRange.
        return "\n        UPDATE jamaat_dhikrs \n        SET jamaat_done_amount = ?, jamaat_participant_count = ? \n        WHERE jamaat_id = ?\n    ";
      }
    };
  }

  // Returns the shared immutable empty list, so adding to it throws UnsupportedOperationException.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Returns the row id from insertAndReturnId. Under OR IGNORE a conflicting row inserts nothing,
  // and Android's insert call then reports -1 instead of the existing row's id, so callers should
  // treat -1 as "already there".
  @Override
  public long insert(final JamaatDhikrEntity item) {
    // Throws IllegalStateException when called from a coroutine context that carries a suspending
    // Room transaction this thread is not part of. A blocking write cannot then slip outside that
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long result = __insertAdapterOfJamaatDhikrEntity.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return result;
    } finally {
      // Runs after both a return and a throw. If setTransactionSuccessful was not reached, the
      // insert is rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public List insertAll(final List list) {
    // Same bracket as insert, applied to the whole list through one adapter call. One failing
    // entity throws before E() is reached.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in list order, one per entity, with -1 for each entity skipped by OR IGNORE.
      // An empty input list gives an empty result and still opens and commits an empty
      // transaction.
      final List<Long> _result = __insertAdapterOfJamaatDhikrEntity.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the superclass upsertAll in one transaction on this database, so every write it makes
  // through __db commits together or not at all. A throw inside it skips setTransactionSuccessful
  // and rolls everything back.
  @Override
  public void upsertAll(final List list) {
    __db.beginTransaction();
    try {
      super.upsertAll(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the full-row UPDATE for one entity. The row count returned by handle is discarded, so an
  // id with no row passes silently.
  @Override
  public void update(final JamaatDhikrEntity items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfJamaatDhikrEntity.handle(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Each element gets its own run of the shared update statement, all inside one transaction. An
  // abort on any element rolls back the elements already applied.
  @Override
  public void updateAll(final List list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfJamaatDhikrEntity.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Each element is bound as a JamaatDhikrEntity and deleted by its id, one statement per element,
  // inside one transaction. Ids with no row are skipped without error, and a non-entity element
  // fails when its id is bound.
  @Override
  public void deleteByIdsRange(final List list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deleteAdapterOfJamaatDhikrEntity.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reads every jamaat_dhikrs row with no filter and no ORDER BY, so row order is whatever SQLite
  // returns. An empty table gives an empty list.
  @Override
  public List getAllChunks() {
    final String _sql = "SELECT * FROM jamaat_dhikrs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so once started the read runs until the cursor is
    // returned.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop. A renamed or missing column makes
      // getColumnIndexOrThrow throw IllegalArgumentException instead of silently reading another
      // column.
      final int _cursorIndexOfJamaatId = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_id");
      final int _cursorIndexOfParentDhikrId = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_parent_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_status");
      final int _cursorIndexOfFromDate = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_from_date");
      final int _cursorIndexOfToDate = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_to_date");
      final int _cursorIndexOfAimAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_aim_amount");
      final int _cursorIndexOfDoneAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_done_amount");
      final int _cursorIndexOfParticipantCount = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_participant_count");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_modified");
      final int _cursorIndexOfDhikrUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_dhikr_url");
      final int _cursorIndexOfTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_translation");
      // Presizing with getCount lets the list hold every row without growing.
      final List<JamaatDhikrEntity> _result = new ArrayList<JamaatDhikrEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final JamaatDhikrEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfJamaatId);
        final int _tmpParentDhikrId;
        _tmpParentDhikrId = _cursor.getInt(_cursorIndexOfParentDhikrId);
        final DhikrStatus _tmpStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        // Reverse of the fromStatus mapping the binders use.
        _tmpStatus = converters.toStatus(_tmp);
        final long _tmpFromDate;
        _tmpFromDate = _cursor.getLong(_cursorIndexOfFromDate);
        final Long _tmpToDate;
        // isNull is checked first because a primitive getLong cannot express NULL. Only the end
        // date and the two string columns can come back as null here.
        if (_cursor.isNull(_cursorIndexOfToDate)) {
          _tmpToDate = null;
        } else {
          _tmpToDate = _cursor.getLong(_cursorIndexOfToDate);
        }
        final long _tmpAimAmount;
        _tmpAimAmount = _cursor.getLong(_cursorIndexOfAimAmount);
        final long _tmpDoneAmount;
        _tmpDoneAmount = _cursor.getLong(_cursorIndexOfDoneAmount);
        final long _tmpParticipantCount;
        _tmpParticipantCount = _cursor.getLong(_cursorIndexOfParticipantCount);
        final long _tmpModified;
        _tmpModified = _cursor.getLong(_cursorIndexOfModified);
        final String _tmpDhikrUrl;
        if (_cursor.isNull(_cursorIndexOfDhikrUrl)) {
          _tmpDhikrUrl = null;
        } else {
          _tmpDhikrUrl = _cursor.getString(_cursorIndexOfDhikrUrl);
        }
        final String _tmpTranslation;
        if (_cursor.isNull(_cursorIndexOfTranslation)) {
          _tmpTranslation = null;
        } else {
          _tmpTranslation = _cursor.getString(_cursorIndexOfTranslation);
        }
        _item = new JamaatDhikrEntity(_tmpId,_tmpParentDhikrId,_tmpStatus,_tmpFromDate,_tmpToDate,_tmpAimAmount,_tmpDoneAmount,_tmpParticipantCount,_tmpModified,_tmpDhikrUrl,_tmpTranslation);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to Room, on both the return path
      // and the throw path.
      _cursor.close();
      _statement.release();
    }
  }

  // Builds the SQL at call time because the length of the status list sets how many placeholders
  // each IN clause needs. The same list filters both the jamaat status and the personal dhikr
  // status. fromDate is a strict upper bound on jamaat_from_date, and date picks the single
  // history day whose amount becomes 'today'.
  @Override
  public Flow observeRange(final List statuses, final long fromDate, final long date) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT * FROM");
    _stringBuilder.append("\n");
    _stringBuilder.append("            -- all jamaat dhikrs with sync data");
    _stringBuilder.append("\n");
    _stringBuilder.append("            (SELECT j.*, s.* FROM jamaat_dhikrs j");
    _stringBuilder.append("\n");
    _stringBuilder.append("             LEFT JOIN sync s");
    _stringBuilder.append("\n");
    _stringBuilder.append("             ON j.jamaat_id = s.jamaat_zikr_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("             WHERE j.jamaat_status in (");
    // appendPlaceholders writes the given number of comma-separated question marks, so a size of 3
    // writes '?,?,?'.
    final int _inputSize = statuses.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND j.jamaat_from_date < ");
    _stringBuilder.append("?");
    // A row passes only when jamaat_to_date is NULL or below the literal bound written into the
    // SQL. That bound is not a parameter, so callers cannot change it.
    _stringBuilder.append(" AND (j.jamaat_to_date is NULL OR j.jamaat_to_date < 5000000000000)) t1");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        -- all personal dhikrs with history data for particular day");
    _stringBuilder.append("\n");
    _stringBuilder.append("        LEFT JOIN (");
    _stringBuilder.append("\n");
    // ifnull turns a missing history row for that day into 0 for both today and updatedAt. Those
    // fields are therefore zero, not NULL, when a matched dhikr has no count that day.
    _stringBuilder.append("            SELECT dh.*, ifnull(h.amount, 0) as today, ifnull(h.updated_at, 0) as updatedAt, t.total FROM dhikrs dh");
    _stringBuilder.append("\n");
    _stringBuilder.append("            LEFT JOIN history h ON dh.dhikr_id = h.zikr_id AND h.date = ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ");
    _stringBuilder.append("\n");
    // total sums every history row of each dhikr over all dates. This join is also LEFT and has no
    // ifnull, so a dhikr with no history at all gets NULL here.
    _stringBuilder.append("            LEFT JOIN (SELECT zikr_id, SUM(amount) total FROM history GROUP BY zikr_id) t ON dh.dhikr_id = t.zikr_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE dh.status IN (");
    // Taken from the same list again, so the two IN lists always have the same length and hold the
    // same values.
    final int _inputSize_1 = statuses.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("       ");
    _stringBuilder.append("\n");
    // This ORDER BY sits inside the joined subquery. The outer ORDER BY below decides the final
    // row order.
    _stringBuilder.append("         ORDER BY dh.position ASC) t2");
    _stringBuilder.append("\n");
    // A LEFT JOIN on the jamaat row's parent id. Jamaat rows whose parent dhikr is missing, or has
    // a status outside the list, still appear, with every dhikr column NULL.
    _stringBuilder.append("        ON t1.jamaat_parent_id = t2.dhikr_id");
    _stringBuilder.append("\n");
    // Final order is by ascending stored status integer, then newest jamaat_from_date first.
    _stringBuilder.append("        ORDER BY jamaat_status ASC, jamaat_from_date DESC");
    final String _sql = _stringBuilder.toString();
    // Placeholders appear as statuses, fromDate, date, then statuses again. With two statuses the
    // count is 2 + 1 + 1 + 2 = 6: indexes 1-2 take statuses, 3 takes fromDate, 4 takes date and
    // 5-6 take statuses.
    final int _argCount = _inputSize + 1 + 1 + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // The first IN list fills indexes 1 through _inputSize in list order.
    int _argIndex = 1;
    for (DhikrStatus _item : (List<DhikrStatus>) statuses) {
      _statement.bindLong(_argIndex, converters.fromStatus(_item));
      _argIndex++;
    }
    // Each index is recomputed from the sizes rather than carried over from the loop. Every value
    // therefore lands on the placeholder at the same position in the SQL text.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, fromDate);
    _argIndex = 1 + _inputSize + 1;
    // date fills 'h.date = ?' in the history join, which is the third kind of placeholder in the
    // text.
    _statement.bindLong(_argIndex, date);
    _argIndex = 1 + _inputSize + 1 + 1;
    for (DhikrStatus _item_1 : (List<DhikrStatus>) statuses) {
      _statement.bindLong(_argIndex, converters.fromStatus(_item_1));
      _argIndex++;
    }
    // Binding happens once, before the Flow exists. Every later query, triggered when any of the
    // four listed tables is invalidated, reuses these bound values. inTransaction is false, so
    // each run is a plain read.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"jamaat_dhikrs","sync","dhikrs","history"}, new Callable<List<JamaatDhikrAndSyncEntity>>() {
      @Override
      public List<JamaatDhikrAndSyncEntity> call() {
        // Runs again on each emission. The cursor is closed after each mapping, but the statement
        // stays alive for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfJamaatId = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_id");
          final int _cursorIndexOfParentDhikrId = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_parent_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_status");
          final int _cursorIndexOfFromDate = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_from_date");
          final int _cursorIndexOfToDate = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_to_date");
          final int _cursorIndexOfAimAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_aim_amount");
          final int _cursorIndexOfDoneAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_done_amount");
          final int _cursorIndexOfParticipantCount = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_participant_count");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_modified");
          final int _cursorIndexOfDhikrUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_dhikr_url");
          final int _cursorIndexOfTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_translation");
          // These sync columns come from the LEFT JOIN on sync, and all of them are NULL when a
          // jamaat row has no sync row.
          final int _cursorIndexOfZikrId = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_zikr_id");
          final int _cursorIndexOfPending = CursorUtil.getColumnIndexOrThrow(_cursor, "pending");
          final int _cursorIndexOfNotSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "not_synced");
          final int _cursorIndexOfUserCounted = CursorUtil.getColumnIndexOrThrow(_cursor, "user_counted");
          final int _cursorIndexOfSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_at");
          // These dhikr columns come from t2 through a LEFT JOIN, so they are NULL when no
          // personal dhikr matched the parent id.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "dhikr_id");
          final int _cursorIndexOfStatus_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfArabic = CursorUtil.getColumnIndexOrThrow(_cursor, "arabic");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfModified_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_url");
          final int _cursorIndexOfAudioFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_file_path");
          final int _cursorIndexOfTranslation_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "translation");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfDailyGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "daily_goal");
          final int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          // today and updatedAt are wrapped in ifnull in the SQL, but total is not.
          final int _cursorIndexOfToday = CursorUtil.getColumnIndexOrThrow(_cursor, "today");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final List<JamaatDhikrAndSyncEntity> _result = new ArrayList<JamaatDhikrAndSyncEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final JamaatDhikrAndSyncEntity _item_19;
            final JamaatDhikrEntity _tmpJamaatDhikr;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfJamaatId);
            final int _tmpParentDhikrId;
            _tmpParentDhikrId = _cursor.getInt(_cursorIndexOfParentDhikrId);
            final DhikrStatus _tmpStatus;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = converters.toStatus(_tmp_2);
            final long _tmpFromDate;
            _tmpFromDate = _cursor.getLong(_cursorIndexOfFromDate);
            final Long _tmpToDate;
            if (_cursor.isNull(_cursorIndexOfToDate)) {
              _tmpToDate = null;
            } else {
              _tmpToDate = _cursor.getLong(_cursorIndexOfToDate);
            }
            final long _tmpAimAmount;
            _tmpAimAmount = _cursor.getLong(_cursorIndexOfAimAmount);
            final long _tmpDoneAmount;
            _tmpDoneAmount = _cursor.getLong(_cursorIndexOfDoneAmount);
            final long _tmpParticipantCount;
            _tmpParticipantCount = _cursor.getLong(_cursorIndexOfParticipantCount);
            final long _tmpModified;
            _tmpModified = _cursor.getLong(_cursorIndexOfModified);
            final String _tmpDhikrUrl;
            if (_cursor.isNull(_cursorIndexOfDhikrUrl)) {
              _tmpDhikrUrl = null;
            } else {
              _tmpDhikrUrl = _cursor.getString(_cursorIndexOfDhikrUrl);
            }
            final String _tmpTranslation;
            if (_cursor.isNull(_cursorIndexOfTranslation)) {
              _tmpTranslation = null;
            } else {
              _tmpTranslation = _cursor.getString(_cursorIndexOfTranslation);
            }
            _tmpJamaatDhikr = new JamaatDhikrEntity(_tmpId,_tmpParentDhikrId,_tmpStatus,_tmpFromDate,_tmpToDate,_tmpAimAmount,_tmpDoneAmount,_tmpParticipantCount,_tmpModified,_tmpDhikrUrl,_tmpTranslation);
            final JamaatDhikrSyncEntity _tmpJamaatDhikrSync;
            // No sync row was joined when every sync column is null
            if (_cursor.isNull(_cursorIndexOfZikrId) && _cursor.isNull(_cursorIndexOfPending) && _cursor.isNull(_cursorIndexOfNotSynced) && _cursor.isNull(_cursorIndexOfUserCounted) && _cursor.isNull(_cursorIndexOfSyncedAt)) {
              _tmpJamaatDhikrSync = null;
            } else {
              final int _tmpZikrId;
              _tmpZikrId = _cursor.getInt(_cursorIndexOfZikrId);
              final long _tmpPending;
              _tmpPending = _cursor.getLong(_cursorIndexOfPending);
              final long _tmpNotSynced;
              _tmpNotSynced = _cursor.getLong(_cursorIndexOfNotSynced);
              final boolean _tmpUserCounted;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfUserCounted);
              // Booleans are stored as integers, and any non-zero value reads as true.
              _tmpUserCounted = _tmp_3 != 0;
              final long _tmpSyncedAt;
              _tmpSyncedAt = _cursor.getLong(_cursorIndexOfSyncedAt);
              _tmpJamaatDhikrSync = new JamaatDhikrSyncEntity(_tmpZikrId,_tmpPending,_tmpNotSynced,_tmpUserCounted,_tmpSyncedAt);
            }
            final DhikrAndHistoryEntity _tmpFirst;
            final DhikrEntity _tmpSecond;
            final int _tmpId_1;
            // Unlike the sync part, the DhikrEntity is built for every row with no all-null check,
            // even when t2 matched nothing.
            _tmpId_1 = _cursor.getInt(_cursorIndexOfId);
            final DhikrStatus _tmpStatus_1;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfStatus_1);
            _tmpStatus_1 = converters.toStatus(_tmp_4);
            final String _tmpArabic;
            if (_cursor.isNull(_cursorIndexOfArabic)) {
              _tmpArabic = null;
            } else {
              _tmpArabic = _cursor.getString(_cursorIndexOfArabic);
            }
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final long _tmpModified_1;
            _tmpModified_1 = _cursor.getLong(_cursorIndexOfModified_1);
            final String _tmpAudioUrl;
            if (_cursor.isNull(_cursorIndexOfAudioUrl)) {
              _tmpAudioUrl = null;
            } else {
              _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
            }
            final String _tmpAudioFilePath;
            if (_cursor.isNull(_cursorIndexOfAudioFilePath)) {
              _tmpAudioFilePath = null;
            } else {
              _tmpAudioFilePath = _cursor.getString(_cursorIndexOfAudioFilePath);
            }
            final String _tmpTranslation_1;
            if (_cursor.isNull(_cursorIndexOfTranslation_1)) {
              _tmpTranslation_1 = null;
            } else {
              _tmpTranslation_1 = _cursor.getString(_cursorIndexOfTranslation_1);
            }
            final boolean _tmpIsFavorite;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_5 != 0;
            final long _tmpDailyGoal;
            _tmpDailyGoal = _cursor.getLong(_cursorIndexOfDailyGoal);
            final List _tmpTypes;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfTypes)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfTypes);
            }
            // The type column is text that the converter turns into a list. A NULL column is
            // passed on as null for the converter to deal with.
            _tmpTypes = converters.toTypes(_tmp_6);
            _tmpSecond = new DhikrEntity(_tmpId_1,_tmpStatus_1,_tmpArabic,_tmpPosition,_tmpModified_1,_tmpAudioUrl,_tmpAudioFilePath,_tmpTranslation_1,_tmpIsFavorite,_tmpDailyGoal,_tmpTypes);
            final long _tmpToday;
            _tmpToday = _cursor.getLong(_cursorIndexOfToday);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final long _tmpSecond_1;
            _tmpSecond_1 = _cursor.getLong(_cursorIndexOfTotal);
            // The constructor takes dhikr, today, total, updatedAt, which differs from the order
            // the three values are read above. Match the arguments by meaning, not by cursor
            // position.
            _tmpFirst = new DhikrAndHistoryEntity(_tmpSecond,_tmpToday,_tmpSecond_1,_tmpUpdatedAt);
            // Each element pairs the jamaat row, its sync row or null, and the parent dhikr with
            // its chosen-day and all-time counts.
            _item_19 = new JamaatDhikrAndSyncEntity(_tmpJamaatDhikr,_tmpJamaatDhikrSync,_tmpFirst);
            _result.add(_item_19);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because releasing the statement would break the next
          // emission that reuses it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns jamaat_dhikr_url for the given id by reading column 0 of the one-column result. Null
  // covers both a missing row and a stored NULL, so callers cannot tell those two cases apart.
  @Override
  public String getPath(final int jamaatId) {
    final String _sql = "SELECT jamaat_dhikr_url FROM jamaat_dhikrs WHERE jamaat_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, jamaatId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up by jamaat_parent_id, not by jamaat_id, and keeps only a row with exactly the one
  // given status. With several matches the row returned is unspecified, since the SQL has no ORDER
  // BY. Returns null when nothing matches.
  @Override
  public JamaatDhikrEntity findById(final int parentDhikrId, final DhikrStatus status) {
    final String _sql = "SELECT * FROM jamaat_dhikrs WHERE jamaat_parent_id = ? AND jamaat_status IN (?) LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, parentDhikrId);
    // The IN clause has one fixed placeholder, so only one status can be matched per call.
    _statement.bindLong(2, converters.fromStatus(status));
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfJamaatId = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_id");
      final int _cursorIndexOfParentDhikrId = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_parent_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_status");
      final int _cursorIndexOfFromDate = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_from_date");
      final int _cursorIndexOfToDate = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_to_date");
      final int _cursorIndexOfAimAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_aim_amount");
      final int _cursorIndexOfDoneAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_done_amount");
      final int _cursorIndexOfParticipantCount = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_participant_count");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_modified");
      final int _cursorIndexOfDhikrUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_dhikr_url");
      final int _cursorIndexOfTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_translation");
      final JamaatDhikrEntity _result;
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfJamaatId);
        final int _tmpParentDhikrId;
        _tmpParentDhikrId = _cursor.getInt(_cursorIndexOfParentDhikrId);
        final DhikrStatus _tmpStatus;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = converters.toStatus(_tmp_1);
        final long _tmpFromDate;
        _tmpFromDate = _cursor.getLong(_cursorIndexOfFromDate);
        final Long _tmpToDate;
        if (_cursor.isNull(_cursorIndexOfToDate)) {
          _tmpToDate = null;
        } else {
          _tmpToDate = _cursor.getLong(_cursorIndexOfToDate);
        }
        final long _tmpAimAmount;
        _tmpAimAmount = _cursor.getLong(_cursorIndexOfAimAmount);
        final long _tmpDoneAmount;
        _tmpDoneAmount = _cursor.getLong(_cursorIndexOfDoneAmount);
        final long _tmpParticipantCount;
        _tmpParticipantCount = _cursor.getLong(_cursorIndexOfParticipantCount);
        final long _tmpModified;
        _tmpModified = _cursor.getLong(_cursorIndexOfModified);
        final String _tmpDhikrUrl;
        if (_cursor.isNull(_cursorIndexOfDhikrUrl)) {
          _tmpDhikrUrl = null;
        } else {
          _tmpDhikrUrl = _cursor.getString(_cursorIndexOfDhikrUrl);
        }
        final String _tmpTranslation;
        if (_cursor.isNull(_cursorIndexOfTranslation)) {
          _tmpTranslation = null;
        } else {
          _tmpTranslation = _cursor.getString(_cursorIndexOfTranslation);
        }
        _result = new JamaatDhikrEntity(_tmpId,_tmpParentDhikrId,_tmpStatus,_tmpFromDate,_tmpToDate,_tmpAimAmount,_tmpDoneAmount,_tmpParticipantCount,_tmpModified,_tmpDhikrUrl,_tmpTranslation);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the largest jamaat_modified value in the table. On an empty table the aggregate still
  // yields one row whose value is NULL, so the result comes back as null.
  @Override
  public Long maxChunkId() {
    final String _sql = "SELECT max(jamaat_modified) max FROM jamaat_dhikrs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        final Long _tmp;
        // isNull comes first because getLong cannot represent NULL. That NULL is how an empty
        // table shows up here.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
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

  // Uses the same t1 filter as observeRange, narrowed by a final WHERE on t1.jamaat_id and LIMIT
  // 1, so at most one joined row comes back. Returns null when the id does not exist or is
  // filtered out by status, fromDate or the end-date bound.
  @Override
  public JamaatDhikrAndSyncEntity findRange(final int jamaatId, final List statuses,
      final long date, final long fromDate) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT * FROM");
    _stringBuilder.append("\n");
    _stringBuilder.append("            -- all jamaat dhikrs with sync data");
    _stringBuilder.append("\n");
    _stringBuilder.append("            (SELECT j.*, s.* FROM jamaat_dhikrs j");
    _stringBuilder.append("\n");
    _stringBuilder.append("             LEFT JOIN sync s");
    _stringBuilder.append("\n");
    _stringBuilder.append("             ON j.jamaat_id = s.jamaat_zikr_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("             WHERE j.jamaat_status in (");
    final int _inputSize = statuses.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND j.jamaat_from_date < ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND (j.jamaat_to_date is NULL OR j.jamaat_to_date < 5000000000000)) t1");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    _stringBuilder.append("\n");
    // Only history rows of the requested jamaat's parent dhikr on the given date feed 'today'.
    // Other dhikrs in t2 get 0 through ifnull. For an unknown id the inner LIMIT 1 lookup yields
    // NULL, which matches no history row.
    _stringBuilder.append("        LEFT JOIN (SELECT dh.*, ifnull(h.amount, 0) as today, ifnull(h.updated_at, 0) as updatedAt, t.total FROM dhikrs dh LEFT JOIN (SELECT history_id, date, zikr_id, amount, updated_at FROM history WHERE zikr_id = (SELECT jamaat_parent_id FROM jamaat_dhikrs WHERE jamaat_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" LIMIT 1) AND date = ");
    _stringBuilder.append("?");
    _stringBuilder.append(") h ON dh.dhikr_id = h.zikr_id ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            LEFT JOIN (SELECT zikr_id, SUM(amount) total FROM history GROUP BY zikr_id) t ON dh.dhikr_id = t.zikr_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE dh.status IN (");
    final int _inputSize_1 = statuses.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("       ) t2 ON t1.jamaat_parent_id = t2.dhikr_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE t1.jamaat_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" LIMIT 1");
    final String _sql = _stringBuilder.toString();
    // Placeholders appear as statuses, fromDate, jamaatId, date, statuses, jamaatId. With two
    // statuses the count is 2 + 1 + 1 + 1 + 2 + 1 = 8: indexes 1-2 take statuses, 3 fromDate, 4
    // jamaatId, 5 date, 6-7 statuses and 8 jamaatId.
    final int _argCount = _inputSize + 1 + 1 + 1 + _inputSize_1 + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (DhikrStatus _item : (List<DhikrStatus>) statuses) {
      _statement.bindLong(_argIndex, converters.fromStatus(_item));
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    // fromDate is bound before date even though it is the method's last parameter. Binding follows
    // the order the placeholders appear in the SQL, not the order of the signature.
    _statement.bindLong(_argIndex, fromDate);
    _argIndex = 1 + _inputSize + 1;
    // jamaatId is bound twice: here for the parent lookup inside the history subquery, and again
    // at the end for the outer WHERE.
    _statement.bindLong(_argIndex, jamaatId);
    _argIndex = 1 + _inputSize + 1 + 1;
    _statement.bindLong(_argIndex, date);
    _argIndex = 1 + _inputSize + 1 + 1 + 1;
    for (DhikrStatus _item_1 : (List<DhikrStatus>) statuses) {
      _statement.bindLong(_argIndex, converters.fromStatus(_item_1));
      _argIndex++;
    }
    _argIndex = 1 + _inputSize + 1 + 1 + 1 + _inputSize_1;
    // The last placeholder is the outer WHERE on t1.jamaat_id.
    _statement.bindLong(_argIndex, jamaatId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfJamaatId = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_id");
      final int _cursorIndexOfParentDhikrId = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_parent_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_status");
      final int _cursorIndexOfFromDate = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_from_date");
      final int _cursorIndexOfToDate = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_to_date");
      final int _cursorIndexOfAimAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_aim_amount");
      final int _cursorIndexOfDoneAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_done_amount");
      final int _cursorIndexOfParticipantCount = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_participant_count");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_modified");
      final int _cursorIndexOfDhikrUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_dhikr_url");
      final int _cursorIndexOfTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_translation");
      final int _cursorIndexOfZikrId = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_zikr_id");
      final int _cursorIndexOfPending = CursorUtil.getColumnIndexOrThrow(_cursor, "pending");
      final int _cursorIndexOfNotSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "not_synced");
      final int _cursorIndexOfUserCounted = CursorUtil.getColumnIndexOrThrow(_cursor, "user_counted");
      final int _cursorIndexOfSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_at");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "dhikr_id");
      final int _cursorIndexOfStatus_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfArabic = CursorUtil.getColumnIndexOrThrow(_cursor, "arabic");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfModified_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_url");
      final int _cursorIndexOfAudioFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_file_path");
      final int _cursorIndexOfTranslation_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "translation");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
      final int _cursorIndexOfDailyGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "daily_goal");
      final int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfToday = CursorUtil.getColumnIndexOrThrow(_cursor, "today");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final JamaatDhikrAndSyncEntity _result;
      // LIMIT 1 gives at most one row, and no row gives null.
      if (_cursor.moveToFirst()) {
        final JamaatDhikrEntity _tmpFirst;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfJamaatId);
        final int _tmpParentDhikrId;
        _tmpParentDhikrId = _cursor.getInt(_cursorIndexOfParentDhikrId);
        final DhikrStatus _tmpStatus;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = converters.toStatus(_tmp_2);
        final long _tmpFromDate;
        _tmpFromDate = _cursor.getLong(_cursorIndexOfFromDate);
        final Long _tmpToDate;
        if (_cursor.isNull(_cursorIndexOfToDate)) {
          _tmpToDate = null;
        } else {
          _tmpToDate = _cursor.getLong(_cursorIndexOfToDate);
        }
        final long _tmpAimAmount;
        _tmpAimAmount = _cursor.getLong(_cursorIndexOfAimAmount);
        final long _tmpDoneAmount;
        _tmpDoneAmount = _cursor.getLong(_cursorIndexOfDoneAmount);
        final long _tmpParticipantCount;
        _tmpParticipantCount = _cursor.getLong(_cursorIndexOfParticipantCount);
        final long _tmpModified;
        _tmpModified = _cursor.getLong(_cursorIndexOfModified);
        final String _tmpDhikrUrl;
        if (_cursor.isNull(_cursorIndexOfDhikrUrl)) {
          _tmpDhikrUrl = null;
        } else {
          _tmpDhikrUrl = _cursor.getString(_cursorIndexOfDhikrUrl);
        }
        final String _tmpTranslation;
        if (_cursor.isNull(_cursorIndexOfTranslation)) {
          _tmpTranslation = null;
        } else {
          _tmpTranslation = _cursor.getString(_cursorIndexOfTranslation);
        }
        _tmpFirst = new JamaatDhikrEntity(_tmpId,_tmpParentDhikrId,_tmpStatus,_tmpFromDate,_tmpToDate,_tmpAimAmount,_tmpDoneAmount,_tmpParticipantCount,_tmpModified,_tmpDhikrUrl,_tmpTranslation);
        final JamaatDhikrSyncEntity _tmpJamaatDhikrSync;
        // No sync row was joined when every sync column is null
        if (_cursor.isNull(_cursorIndexOfZikrId) && _cursor.isNull(_cursorIndexOfPending) && _cursor.isNull(_cursorIndexOfNotSynced) && _cursor.isNull(_cursorIndexOfUserCounted) && _cursor.isNull(_cursorIndexOfSyncedAt)) {
          _tmpJamaatDhikrSync = null;
        } else {
          final int _tmpZikrId;
          _tmpZikrId = _cursor.getInt(_cursorIndexOfZikrId);
          final long _tmpPending;
          _tmpPending = _cursor.getLong(_cursorIndexOfPending);
          final long _tmpNotSynced;
          _tmpNotSynced = _cursor.getLong(_cursorIndexOfNotSynced);
          final boolean _tmpUserCounted;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfUserCounted);
          _tmpUserCounted = _tmp_3 != 0;
          final long _tmpSyncedAt;
          _tmpSyncedAt = _cursor.getLong(_cursorIndexOfSyncedAt);
          _tmpJamaatDhikrSync = new JamaatDhikrSyncEntity(_tmpZikrId,_tmpPending,_tmpNotSynced,_tmpUserCounted,_tmpSyncedAt);
        }
        final DhikrAndHistoryEntity _tmpSecond;
        final DhikrEntity _tmpSecond_1;
        final int _tmpId_1;
        _tmpId_1 = _cursor.getInt(_cursorIndexOfId);
        final DhikrStatus _tmpStatus_1;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfStatus_1);
        _tmpStatus_1 = converters.toStatus(_tmp_4);
        final String _tmpArabic;
        if (_cursor.isNull(_cursorIndexOfArabic)) {
          _tmpArabic = null;
        } else {
          _tmpArabic = _cursor.getString(_cursorIndexOfArabic);
        }
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        final long _tmpModified_1;
        _tmpModified_1 = _cursor.getLong(_cursorIndexOfModified_1);
        final String _tmpAudioUrl;
        if (_cursor.isNull(_cursorIndexOfAudioUrl)) {
          _tmpAudioUrl = null;
        } else {
          _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
        }
        final String _tmpAudioFilePath;
        if (_cursor.isNull(_cursorIndexOfAudioFilePath)) {
          _tmpAudioFilePath = null;
        } else {
          _tmpAudioFilePath = _cursor.getString(_cursorIndexOfAudioFilePath);
        }
        final String _tmpTranslation_1;
        if (_cursor.isNull(_cursorIndexOfTranslation_1)) {
          _tmpTranslation_1 = null;
        } else {
          _tmpTranslation_1 = _cursor.getString(_cursorIndexOfTranslation_1);
        }
        final boolean _tmpIsFavorite;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp_5 != 0;
        final long _tmpDailyGoal;
        _tmpDailyGoal = _cursor.getLong(_cursorIndexOfDailyGoal);
        final List _tmpTypes;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfTypes)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfTypes);
        }
        _tmpTypes = converters.toTypes(_tmp_6);
        _tmpSecond_1 = new DhikrEntity(_tmpId_1,_tmpStatus_1,_tmpArabic,_tmpPosition,_tmpModified_1,_tmpAudioUrl,_tmpAudioFilePath,_tmpTranslation_1,_tmpIsFavorite,_tmpDailyGoal,_tmpTypes);
        final long _tmpToday;
        _tmpToday = _cursor.getLong(_cursorIndexOfToday);
        final long _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        final long _tmpSecond_2;
        _tmpSecond_2 = _cursor.getLong(_cursorIndexOfTotal);
        _tmpSecond = new DhikrAndHistoryEntity(_tmpSecond_1,_tmpToday,_tmpSecond_2,_tmpUpdatedAt);
        _result = new JamaatDhikrAndSyncEntity(_tmpFirst,_tmpJamaatDhikrSync,_tmpSecond);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Emits the same single joined row that findRange returns, as a Flow that queries again when
  // jamaat_dhikrs, sync, dhikrs or history change. Once the row no longer passes the filter, the
  // next emission is null.
  @Override
  public Flow observeRangeByStatus(final int jamaatId, final List statuses, final long date,
      final long fromDate) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT * FROM");
    _stringBuilder.append("\n");
    _stringBuilder.append("            -- all jamaat dhikrs with sync data");
    _stringBuilder.append("\n");
    _stringBuilder.append("            (SELECT j.*, s.* FROM jamaat_dhikrs j");
    _stringBuilder.append("\n");
    _stringBuilder.append("             LEFT JOIN sync s");
    _stringBuilder.append("\n");
    _stringBuilder.append("             ON j.jamaat_id = s.jamaat_zikr_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("             WHERE j.jamaat_status in (");
    final int _inputSize = statuses.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND j.jamaat_from_date < ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND (j.jamaat_to_date is NULL OR j.jamaat_to_date < 5000000000000)) t1");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        LEFT JOIN (SELECT dh.*, ifnull(h.amount, 0) as today, ifnull(h.updated_at, 0) as updatedAt, t.total FROM dhikrs dh LEFT JOIN (SELECT history_id, date, zikr_id, amount, updated_at FROM history WHERE zikr_id = (SELECT jamaat_parent_id FROM jamaat_dhikrs WHERE jamaat_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" LIMIT 1) AND date = ");
    _stringBuilder.append("?");
    _stringBuilder.append(") h ON dh.dhikr_id = h.zikr_id ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            LEFT JOIN (SELECT zikr_id, SUM(amount) total FROM history GROUP BY zikr_id) t ON dh.dhikr_id = t.zikr_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE dh.status IN (");
    final int _inputSize_1 = statuses.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("       ) t2 ON t1.jamaat_parent_id = t2.dhikr_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE t1.jamaat_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" LIMIT 1");
    final String _sql = _stringBuilder.toString();
    // Same layout as findRange. With one status the count is 1 + 1 + 1 + 1 + 1 + 1 = 6: index 1
    // status, 2 fromDate, 3 jamaatId, 4 date, 5 status, 6 jamaatId.
    final int _argCount = _inputSize + 1 + 1 + 1 + _inputSize_1 + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (DhikrStatus _item : (List<DhikrStatus>) statuses) {
      _statement.bindLong(_argIndex, converters.fromStatus(_item));
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, fromDate);
    _argIndex = 1 + _inputSize + 1;
    _statement.bindLong(_argIndex, jamaatId);
    _argIndex = 1 + _inputSize + 1 + 1;
    _statement.bindLong(_argIndex, date);
    _argIndex = 1 + _inputSize + 1 + 1 + 1;
    for (DhikrStatus _item_1 : (List<DhikrStatus>) statuses) {
      _statement.bindLong(_argIndex, converters.fromStatus(_item_1));
      _argIndex++;
    }
    _argIndex = 1 + _inputSize + 1 + 1 + 1 + _inputSize_1;
    _statement.bindLong(_argIndex, jamaatId);
    // The statement is bound once above, so every run after an invalidation still uses the
    // jamaatId, date and fromDate given at call time.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"jamaat_dhikrs","sync","dhikrs","history"}, new Callable<JamaatDhikrAndSyncEntity>() {
      @Override
      public JamaatDhikrAndSyncEntity call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfJamaatId = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_id");
          final int _cursorIndexOfParentDhikrId = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_parent_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_status");
          final int _cursorIndexOfFromDate = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_from_date");
          final int _cursorIndexOfToDate = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_to_date");
          final int _cursorIndexOfAimAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_aim_amount");
          final int _cursorIndexOfDoneAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_done_amount");
          final int _cursorIndexOfParticipantCount = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_participant_count");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_modified");
          final int _cursorIndexOfDhikrUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_dhikr_url");
          final int _cursorIndexOfTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_translation");
          final int _cursorIndexOfZikrId = CursorUtil.getColumnIndexOrThrow(_cursor, "jamaat_zikr_id");
          final int _cursorIndexOfPending = CursorUtil.getColumnIndexOrThrow(_cursor, "pending");
          final int _cursorIndexOfNotSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "not_synced");
          final int _cursorIndexOfUserCounted = CursorUtil.getColumnIndexOrThrow(_cursor, "user_counted");
          final int _cursorIndexOfSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_at");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "dhikr_id");
          final int _cursorIndexOfStatus_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfArabic = CursorUtil.getColumnIndexOrThrow(_cursor, "arabic");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfModified_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_url");
          final int _cursorIndexOfAudioFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_file_path");
          final int _cursorIndexOfTranslation_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "translation");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfDailyGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "daily_goal");
          final int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfToday = CursorUtil.getColumnIndexOrThrow(_cursor, "today");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final JamaatDhikrAndSyncEntity _result;
          // When no row matches, null is returned and emitted rather than ending the Flow.
          if (_cursor.moveToFirst()) {
            final JamaatDhikrEntity _tmpFirst;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfJamaatId);
            final int _tmpParentDhikrId;
            _tmpParentDhikrId = _cursor.getInt(_cursorIndexOfParentDhikrId);
            final DhikrStatus _tmpStatus;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = converters.toStatus(_tmp_2);
            final long _tmpFromDate;
            _tmpFromDate = _cursor.getLong(_cursorIndexOfFromDate);
            final Long _tmpToDate;
            if (_cursor.isNull(_cursorIndexOfToDate)) {
              _tmpToDate = null;
            } else {
              _tmpToDate = _cursor.getLong(_cursorIndexOfToDate);
            }
            final long _tmpAimAmount;
            _tmpAimAmount = _cursor.getLong(_cursorIndexOfAimAmount);
            final long _tmpDoneAmount;
            _tmpDoneAmount = _cursor.getLong(_cursorIndexOfDoneAmount);
            final long _tmpParticipantCount;
            _tmpParticipantCount = _cursor.getLong(_cursorIndexOfParticipantCount);
            final long _tmpModified;
            _tmpModified = _cursor.getLong(_cursorIndexOfModified);
            final String _tmpDhikrUrl;
            if (_cursor.isNull(_cursorIndexOfDhikrUrl)) {
              _tmpDhikrUrl = null;
            } else {
              _tmpDhikrUrl = _cursor.getString(_cursorIndexOfDhikrUrl);
            }
            final String _tmpTranslation;
            if (_cursor.isNull(_cursorIndexOfTranslation)) {
              _tmpTranslation = null;
            } else {
              _tmpTranslation = _cursor.getString(_cursorIndexOfTranslation);
            }
            _tmpFirst = new JamaatDhikrEntity(_tmpId,_tmpParentDhikrId,_tmpStatus,_tmpFromDate,_tmpToDate,_tmpAimAmount,_tmpDoneAmount,_tmpParticipantCount,_tmpModified,_tmpDhikrUrl,_tmpTranslation);
            final JamaatDhikrSyncEntity _tmpJamaatDhikrSync;
            // No sync row was joined when every sync column is null
            if (_cursor.isNull(_cursorIndexOfZikrId) && _cursor.isNull(_cursorIndexOfPending) && _cursor.isNull(_cursorIndexOfNotSynced) && _cursor.isNull(_cursorIndexOfUserCounted) && _cursor.isNull(_cursorIndexOfSyncedAt)) {
              _tmpJamaatDhikrSync = null;
            } else {
              final int _tmpZikrId;
              _tmpZikrId = _cursor.getInt(_cursorIndexOfZikrId);
              final long _tmpPending;
              _tmpPending = _cursor.getLong(_cursorIndexOfPending);
              final long _tmpNotSynced;
              _tmpNotSynced = _cursor.getLong(_cursorIndexOfNotSynced);
              final boolean _tmpUserCounted;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfUserCounted);
              _tmpUserCounted = _tmp_3 != 0;
              final long _tmpSyncedAt;
              _tmpSyncedAt = _cursor.getLong(_cursorIndexOfSyncedAt);
              _tmpJamaatDhikrSync = new JamaatDhikrSyncEntity(_tmpZikrId,_tmpPending,_tmpNotSynced,_tmpUserCounted,_tmpSyncedAt);
            }
            final DhikrAndHistoryEntity _tmpSecond;
            final DhikrEntity _tmpSecond_1;
            final int _tmpId_1;
            _tmpId_1 = _cursor.getInt(_cursorIndexOfId);
            final DhikrStatus _tmpStatus_1;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfStatus_1);
            _tmpStatus_1 = converters.toStatus(_tmp_4);
            final String _tmpArabic;
            if (_cursor.isNull(_cursorIndexOfArabic)) {
              _tmpArabic = null;
            } else {
              _tmpArabic = _cursor.getString(_cursorIndexOfArabic);
            }
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final long _tmpModified_1;
            _tmpModified_1 = _cursor.getLong(_cursorIndexOfModified_1);
            final String _tmpAudioUrl;
            if (_cursor.isNull(_cursorIndexOfAudioUrl)) {
              _tmpAudioUrl = null;
            } else {
              _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
            }
            final String _tmpAudioFilePath;
            if (_cursor.isNull(_cursorIndexOfAudioFilePath)) {
              _tmpAudioFilePath = null;
            } else {
              _tmpAudioFilePath = _cursor.getString(_cursorIndexOfAudioFilePath);
            }
            final String _tmpTranslation_1;
            if (_cursor.isNull(_cursorIndexOfTranslation_1)) {
              _tmpTranslation_1 = null;
            } else {
              _tmpTranslation_1 = _cursor.getString(_cursorIndexOfTranslation_1);
            }
            final boolean _tmpIsFavorite;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_5 != 0;
            final long _tmpDailyGoal;
            _tmpDailyGoal = _cursor.getLong(_cursorIndexOfDailyGoal);
            final List _tmpTypes;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfTypes)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfTypes);
            }
            _tmpTypes = converters.toTypes(_tmp_6);
            _tmpSecond_1 = new DhikrEntity(_tmpId_1,_tmpStatus_1,_tmpArabic,_tmpPosition,_tmpModified_1,_tmpAudioUrl,_tmpAudioFilePath,_tmpTranslation_1,_tmpIsFavorite,_tmpDailyGoal,_tmpTypes);
            final long _tmpToday;
            _tmpToday = _cursor.getLong(_cursorIndexOfToday);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final long _tmpSecond_2;
            _tmpSecond_2 = _cursor.getLong(_cursorIndexOfTotal);
            _tmpSecond = new DhikrAndHistoryEntity(_tmpSecond_1,_tmpToday,_tmpSecond_2,_tmpUpdatedAt);
            _result = new JamaatDhikrAndSyncEntity(_tmpFirst,_tmpJamaatDhikrSync,_tmpSecond);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Sets only the done amount and participant count of one jamaat row, found by id, and leaves
  // jamaat_modified and every other column untouched. An id with no row changes nothing and raises
  // no error.
  @Override
  public void updateRange(final int jamaatId, final long doneAmount, final long participantCount) {
    __db.assertNotSuspendingTransaction();
    // acquire takes the shared statement, and the values are bound before the transaction opens.
    // The statement must go back through release in the outer finally whatever happens.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCounts.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, doneAmount);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, participantCount);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, jamaatId);
    try {
      // The inner try pairs this beginTransaction with endTransaction, so a failed update is
      // rolled back.
      __db.beginTransaction();
      try {
        // The count of affected rows is discarded.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // This outer finally returns the statement even if beginTransaction itself throws, so the
      // shared statement is never left checked out.
      __preparedStmtOfUpdateCounts.release(_stmt);
    }
  }
}
