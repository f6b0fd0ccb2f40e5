/*
 * Reads and writes dhikr rows through one RoomDatabase and joins them with the history table to
 * get per-day and all-time amounts. Writes use Room's insertion, deletion and update adapters or
 * reusable shared statements, and each runs inside an explicit transaction that is marked
 * successful only after the statement finishes, so an exception rolls it back. Reads either run
 * once on the calling thread and release their pooled query at the end, or are wrapped in Flows
 * that run the query again whenever a watched table changes. Status values and the type list go
 * through one DhikrConverters instance in both directions.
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

import app.dhikr.DhikrStatus;
import app.dhikr3.DhikrAndHistoryEntity;
import app.dhikr3.DhikrEntity;
import app.converters.DhikrConverters;
import kotlinx.coroutines.flow.Flow;

/**
 * Concrete DAO for the dhikrs table. It extends DownloadDao, and upsertAll hands its work back to
 * that superclass inside a transaction opened here.
 */
public final class DhikrDaoImpl extends DownloadDao {
   /**
    * Every adapter, shared statement, query and transaction in this class goes through this one
    * database.
    */
   private final RoomDatabase __db;
   /**
    * Built on an INSERT OR IGNORE statement, so a row whose key already exists is kept unchanged
    * instead of raising a conflict error.
    */
   private final EntityInsertionAdapter __insertionAdapterOfDhikrEntity;
   /**
    * Deletes by dhikr_id alone, so only the id of each entity passed in matters.
    */
   private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDhikrEntity;
   /**
    * Rewrites every column of the row whose dhikr_id matches the entity's id.
    */
   private final EntityDeletionOrUpdateAdapter __updateAdapterOfDhikrEntity;
   /**
    * A SharedSQLiteStatement hands out one reusable compiled statement. Each acquire must be
    * paired with a release, which the write methods do in an outer finally.
    */
   private final SharedSQLiteStatement __preparedStmtOfMarkFavoriteSql;
   private final SharedSQLiteStatement __preparedStmtOfUnmarkFavoriteSql;
   /**
    * Sets audio_file_path. It is acquired by updateName.
    */
   private final SharedSQLiteStatement __preparedStmtOfUpdateAudioPathSql;
   /**
    * Sets daily_goal. It is acquired by updateSize.
    */
   private final SharedSQLiteStatement __preparedStmtOfUpdateDailyGoal;
   /**
    * One converter instance serves every bind and every cursor read. Changing how it maps status
    * or types changes both what is stored and what is read back.
    */
   private final DhikrConverters __converters = new DhikrConverters();

   public DhikrDaoImpl(RoomDatabase __db) {
      super();
      this.__db = __db;
      // Built once in the constructor and reused for every insert. The column list in createQuery
      // and the slot numbers in bind must stay in the same order, 1 through 11.
      this.__insertionAdapterOfDhikrEntity = new EntityInsertionAdapter(__db) {
         @Override
         protected String createQuery() {
            // The translation column is filled from getText and read back into the text argument
            // of DhikrEntity, so the SQL name and the Java name differ on purpose.
            return "INSERT OR IGNORE INTO `dhikrs` (`dhikr_id`,`status`,`arabic`,`position`,`modified`,`audio_url`,`audio_file_path`,`translation`,`is_favorite`,`daily_goal`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Room calls this untyped overload. The cast means any element that is not a DhikrEntity
         // throws ClassCastException before anything is bound.
         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            bind(statement, (DhikrEntity) entity);
         }

         protected void bind(SupportSQLiteStatement statement, DhikrEntity entity) {
            statement.bindLong(1, entity.getId());
            // Status is stored as the long produced by the converter, and all reads turn it back
            // with toStatus.
            statement.bindLong(2, DhikrDaoImpl.this.__converters.fromStatus(entity.getStatus()));
            // Each nullable text field picks bindNull when the getter returns null, so the column
            // holds SQL NULL. The readers below map NULL back to a Java null.
            if (entity.getArabic() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getArabic());
            }

            statement.bindLong(4, entity.getPosition());
            statement.bindLong(5, entity.getModified());
            if (entity.getAudioUrl() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getAudioUrl());
            }

            if (entity.getAudioFilePath() == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, entity.getAudioFilePath());
            }

            // Slot 8 is the translation column; its value comes from getText.
            if (entity.getText() == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, entity.getText());
            }

            // The boolean is stored as 1 or 0. The readers treat any non-zero value as true, so a
            // stored 2 would also read back as a favourite.
            statement.bindLong(9, entity.isFavorite() ? 1L : 0L);
            statement.bindLong(10, entity.getDailyGoal());
            // The converter folds the type list into one string. A null result is stored as NULL,
            // which the readers pass back through toTypes.
            String _tmp = DhikrDaoImpl.this.__converters.fromTypes(entity.getTypes());
            if (_tmp == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, _tmp);
            }

         }
      };
      this.__deletionAdapterOfDhikrEntity = new EntityDeletionOrUpdateAdapter(__db) {
         @Override
         protected String createQuery() {
            // Only the key is bound, so the other fields of the entity passed to delete have no
            // effect.
            return "DELETE FROM `dhikrs` WHERE `dhikr_id` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            bind(statement, (DhikrEntity) entity);
         }

         protected void bind(SupportSQLiteStatement statement, DhikrEntity entity) {
            // A DhikrEntity whose id matches no row deletes nothing and raises no error.
            statement.bindLong(1, entity.getId());
         }
      };
      this.__updateAdapterOfDhikrEntity = new EntityDeletionOrUpdateAdapter(__db) {
         @Override
         protected String createQuery() {
            // With OR ABORT, a constraint conflict stops the statement and throws. The caller's
            // transaction then ends without being marked successful, so the update is rolled back.
            return "UPDATE OR ABORT `dhikrs` SET `dhikr_id` = ?,`status` = ?,`arabic` = ?,`position` = ?,`modified` = ?,`audio_url` = ?,`audio_file_path` = ?,`translation` = ?,`is_favorite` = ?,`daily_goal` = ?,`type` = ? WHERE `dhikr_id` = ?";
         }

         @Override
         protected void bind(SupportSQLiteStatement statement, Object entity) {
            bind(statement, (DhikrEntity) entity);
         }

         protected void bind(SupportSQLiteStatement statement, DhikrEntity entity) {
            // Slot 1 sets dhikr_id to the same id that slot 12 matches on, so the key of the row
            // never changes through this adapter.
            statement.bindLong(1, entity.getId());
            statement.bindLong(2, DhikrDaoImpl.this.__converters.fromStatus(entity.getStatus()));
            if (entity.getArabic() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getArabic());
            }

            statement.bindLong(4, entity.getPosition());
            statement.bindLong(5, entity.getModified());
            if (entity.getAudioUrl() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getAudioUrl());
            }

            if (entity.getAudioFilePath() == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, entity.getAudioFilePath());
            }

            if (entity.getText() == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, entity.getText());
            }

            statement.bindLong(9, entity.isFavorite() ? 1L : 0L);
            statement.bindLong(10, entity.getDailyGoal());
            String _tmp = DhikrDaoImpl.this.__converters.fromTypes(entity.getTypes());
            if (_tmp == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, _tmp);
            }

            // The WHERE slot is bound last, after all eleven SET values. An entity whose id has no
            // row updates nothing.
            statement.bindLong(12, entity.getId());
         }
      };
      this.__preparedStmtOfMarkFavoriteSql = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // The flag value is a literal in the SQL, so callers bind only the id in slot 1.
            return "UPDATE dhikrs SET is_favorite = 1 WHERE dhikr_id = ?";
         }
      };
      this.__preparedStmtOfUnmarkFavoriteSql = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "UPDATE dhikrs SET is_favorite = 0 WHERE dhikr_id = ?";
         }
      };
      this.__preparedStmtOfUpdateAudioPathSql = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // Slot 1 is the new path and slot 2 the id, and updateName binds them in that order.
            return "UPDATE dhikrs SET audio_file_path = ? WHERE dhikr_id = ?";
         }
      };
      this.__preparedStmtOfUpdateDailyGoal = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // Slot 1 is the goal and slot 2 the id, matching the order used by updateSize.
            return "UPDATE dhikrs SET daily_goal = ? WHERE dhikr_id = ?";
         }
      };
   }

   /**
    * Returns an empty list.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   /**
    * Inserts one row in its own transaction and returns the id that insertAndReturnId reports.
    * Because of OR IGNORE, an entity whose key already exists leaves the table unchanged, and on
    * Android an ignored insert reports -1.
    */
   public long insertDhikr(DhikrEntity dhikr) {
      // The assertion stops this blocking call from running while a suspending Room transaction is
      // active.
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      long _result;
      try {
         _result = this.__insertionAdapterOfDhikrEntity.insertAndReturnId(dhikr);
         // Marking success only after the insert returns means a thrown exception skips this line,
         // and endTransaction then rolls back.
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return _result;
   }

   /**
    * Updates one row by its id. The changed-row count that handle computes is discarded, so a
    * missing row is silent.
    */
   public void updateDhikr(DhikrEntity dhikr) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         this.__updateAdapterOfDhikrEntity.handle(dhikr);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * Same behaviour as insertDhikr, including -1 for an ignored row.
    */
   @Override
   public long insert(DhikrEntity dhikr) {
      return insertDhikr(dhikr);
   }

   @Override
   public List insertAll(List dhikrs) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      List _result;
      try {
         _result = this.__insertionAdapterOfDhikrEntity.insertAndReturnIdsList(dhikrs);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return _result;
   }

   /**
    * Opens a transaction and lets the superclass do the work. Writes the superclass makes through
    * this database on the same thread join it, and all of them commit only if super.upsertAll
    * returns normally.
    */
   @Override
   public void upsertAll(List dhikrs) {
      this.__db.beginTransaction();

      try {
         super.upsertAll(dhikrs);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * Same behaviour as updateDhikr.
    */
   @Override
   public void update(DhikrEntity dhikr) {
      updateDhikr(dhikr);
   }

   @Override
   public void updateAll(List dhikrs) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         this.__updateAdapterOfDhikrEntity.handleMultiple(dhikrs);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * Sets is_favorite to 1 on the row whose dhikr_id equals dhikrId; no row is removed. An id with no
    * row changes nothing.
    */
   @Override
   public void markFavorite(int dhikrId) {
      this.__db.assertNotSuspendingTransaction();
      // The statement is taken from the shared slot and bound before the transaction begins. Only
      // the id is needed, because the flag value is fixed in the SQL.
      SupportSQLiteStatement _stmt = this.__preparedStmtOfMarkFavoriteSql.acquire();
      _stmt.bindLong(1, dhikrId);

      try {
         this.__db.beginTransaction();

         try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
         } finally {
            this.__db.endTransaction();
         }
      } finally {
         // Released in the outer finally, so the shared statement goes back even if
         // beginTransaction or the update throws.
         this.__preparedStmtOfMarkFavoriteSql.release(_stmt);
      }

   }

   /**
    * Runs once on the calling thread and returns how many rows are in dhikrs. The 0 fallback only
    * applies if the cursor has no first row.
    */
   @Override
   public int count() {
      String _sql = "SELECT COUNT(*) FROM dhikrs";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      this.__db.assertNotSuspendingTransaction();
      // The two false/null arguments mean the query runs without cancellation and the cursor is
      // not copied, so it must be closed here.
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      try {
         return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   @Override
   public Flow observeByIds(List ids) {
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("SELECT COUNT(*) FROM dhikrs WHERE status IN (");
      int _inputSize = ids.size();
      // One placeholder is added per element. With an empty list the SQL becomes IN (), which
      // SQLite accepts and which matches no row.
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.append(")").toString(), _inputSize);
      int _argIndex = 1;
      for (DhikrStatus _item : (List<DhikrStatus>) ids) {
         _statement.bindLong(_argIndex, this.__converters.fromStatus(_item));
         _argIndex++;
      }

      // Only dhikrs is watched, so the count is recomputed when that table is invalidated. The
      // bound statement is reused on every run.
      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"dhikrs"}, new Callable<Integer>() {
         @Override
         public Integer call() {
            // Every rerun reuses the same pooled statement with its original bindings, which is
            // why it can only be released in finalize rather than after each run.
            Cursor _cursor = DBUtil.query(DhikrDaoImpl.this.__db, _statement, false, null);
            try {
               return _cursor.moveToFirst() && !_cursor.isNull(0) ? Integer.valueOf(_cursor.getInt(0)) : null;
            } finally {
               _cursor.close();
            }
         }

         // The pooled query is returned once this callable is garbage collected
         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   @Override
   public void deleteByIds(List ids) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         this.__deletionAdapterOfDhikrEntity.handleMultiple(ids);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public List getAll() {
      String _sql = "SELECT * FROM dhikrs";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List _result;
      try {
         // Column positions are looked up by name once before the loop. A missing column throws
         // before any row is read.
         int _cursorIndexOfDhikrId = CursorUtil.getColumnIndexOrThrow(_cursor, "dhikr_id");
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
         int _cursorIndexOfArabic = CursorUtil.getColumnIndexOrThrow(_cursor, "arabic");
         int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
         int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
         int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_url");
         int _cursorIndexOfAudioFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_file_path");
         int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "translation");
         int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
         int _cursorIndexOfDailyGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "daily_goal");
         int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
         // getCount presizes the list to the number of rows in the cursor.
         _result = new ArrayList(_cursor.getCount());

         while (_cursor.moveToNext()) {
            // Integer and long columns are read without a null check, while each text column is
            // checked with isNull first.
            int _tmpId = _cursor.getInt(_cursorIndexOfDhikrId);
            int _tmpStatusInt = _cursor.getInt(_cursorIndexOfStatus);
            DhikrStatus _tmpStatus = this.__converters.toStatus(_tmpStatusInt);
            String _tmpArabic;
            if (_cursor.isNull(_cursorIndexOfArabic)) {
               _tmpArabic = null;
            } else {
               _tmpArabic = _cursor.getString(_cursorIndexOfArabic);
            }

            int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            long _tmpModified = _cursor.getLong(_cursorIndexOfModified);
            String _tmpAudioUrl;
            if (_cursor.isNull(_cursorIndexOfAudioUrl)) {
               _tmpAudioUrl = null;
            } else {
               _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
            }

            String _tmpAudioFilePath;
            if (_cursor.isNull(_cursorIndexOfAudioFilePath)) {
               _tmpAudioFilePath = null;
            } else {
               _tmpAudioFilePath = _cursor.getString(_cursorIndexOfAudioFilePath);
            }

            String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
               _tmpText = null;
            } else {
               _tmpText = _cursor.getString(_cursorIndexOfText);
            }

            boolean _tmpIsFavorite;
            // Any non-zero stored value becomes true, matching the 1/0 that the adapters write.
            if (_cursor.getInt(_cursorIndexOfIsFavorite) != 0) {
               _tmpIsFavorite = true;
            } else {
               _tmpIsFavorite = false;
            }

            long _tmpDailyGoal = _cursor.getLong(_cursorIndexOfDailyGoal);
            String _tmp;
            if (_cursor.isNull(_cursorIndexOfTypes)) {
               _tmp = null;
            } else {
               _tmp = _cursor.getString(_cursorIndexOfTypes);
            }

            // The stored string, or null, is turned back into the type list by the same converter
            // that wrote it.
            List _tmpTypes = this.__converters.toTypes(_tmp);
            // The argument order must match the DhikrEntity constructor. Swapping two fields of
            // the same type, such as modified and dailyGoal, would compile but mix the values.
            DhikrEntity _item = new DhikrEntity(_tmpId, _tmpStatus, _tmpArabic, _tmpPosition, _tmpModified, _tmpAudioUrl, _tmpAudioFilePath, _tmpText, _tmpIsFavorite, _tmpDailyGoal, _tmpTypes);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public Flow observeWithHistory(List statuses, long today) {
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("\n");
      // ifnull turns a missing history row for that day into 0 for both today and updatedAt. total
      // has no ifnull, so a dhikr with no history at all has NULL in that column.
      _stringBuilder.append("            SELECT dh.*, ifnull(h.amount, 0) as today, ifnull(h.updated_at, 0) as updatedAt, t.total FROM dhikrs dh");
      _stringBuilder.append("\n");
      // The date test sits in the join condition rather than in WHERE, so dhikrs with no history
      // that day still appear. If history holds two rows for one dhikr on that date, the dhikr
      // appears twice.
      _stringBuilder.append("            LEFT JOIN history h ON dh.dhikr_id = h.zikr_id AND h.date = ");
      _stringBuilder.append("?");
      _stringBuilder.append("\n");
      _stringBuilder.append("            ");
      _stringBuilder.append("\n");
      // The subquery totals amount per zikr_id across all dates before the join, so the daily join
      // does not multiply the sum.
      _stringBuilder.append("            LEFT JOIN (SELECT zikr_id, SUM(amount) total FROM history GROUP BY zikr_id) t ON dh.dhikr_id = t.zikr_id");
      _stringBuilder.append("\n");
      _stringBuilder.append("            WHERE dh.status IN (");
      int _inputSize = statuses.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      // Slot 1 is the date, and the statuses follow from slot 2. With three statuses the query has
      // 3 + 1 = 4 slots: date in 1 and statuses in 2, 3 and 4.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.append(")").append("\n").append("       ").append("\n")
            .append("         ORDER BY dh.position ASC").toString(), _inputSize + 1);
      _statement.bindLong(1, today);
      int _argIndex = 2;
      for (DhikrStatus _item : (List<DhikrStatus>) statuses) {
         _statement.bindLong(_argIndex, this.__converters.fromStatus(_item));
         _argIndex++;
      }

      // Watches both dhikrs and history, so recording an amount or editing a dhikr makes the Flow
      // emit a fresh list.
      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"dhikrs", "history"}, new Callable<List<DhikrAndHistoryEntity>>() {
         @Override
         public List<DhikrAndHistoryEntity> call() {
            Cursor _cursor = DBUtil.query(DhikrDaoImpl.this.__db, _statement, false, null);

            List<DhikrAndHistoryEntity> _result;
            try {
               int _cursorIndexOfDhikrId = CursorUtil.getColumnIndexOrThrow(_cursor, "dhikr_id");
               int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
               int _cursorIndexOfArabic = CursorUtil.getColumnIndexOrThrow(_cursor, "arabic");
               int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
               int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
               int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_url");
               int _cursorIndexOfAudioFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_file_path");
               int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "translation");
               int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
               int _cursorIndexOfDailyGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "daily_goal");
               int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
               int _cursorIndexOfToday = CursorUtil.getColumnIndexOrThrow(_cursor, "today");
               int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
               int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
               _result = new ArrayList<>(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  // The three joined values are read first. They are passed to
                  // DhikrAndHistoryEntity in the order today, total, updatedAt, which differs from
                  // the SELECT order.
                  long _tmpToday = _cursor.getLong(_cursorIndexOfToday);
                  long _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                  long _tmpTotal = _cursor.getLong(_cursorIndexOfTotal);
                  int _tmpId = _cursor.getInt(_cursorIndexOfDhikrId);
                  int _tmpStatusInt = _cursor.getInt(_cursorIndexOfStatus);
                  DhikrStatus _tmpStatus = DhikrDaoImpl.this.__converters.toStatus(_tmpStatusInt);
                  String _tmpArabic;
                  if (_cursor.isNull(_cursorIndexOfArabic)) {
                     _tmpArabic = null;
                  } else {
                     _tmpArabic = _cursor.getString(_cursorIndexOfArabic);
                  }

                  int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                  long _tmpModified = _cursor.getLong(_cursorIndexOfModified);
                  String _tmpAudioUrl;
                  if (_cursor.isNull(_cursorIndexOfAudioUrl)) {
                     _tmpAudioUrl = null;
                  } else {
                     _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
                  }

                  String _tmpAudioFilePath;
                  if (_cursor.isNull(_cursorIndexOfAudioFilePath)) {
                     _tmpAudioFilePath = null;
                  } else {
                     _tmpAudioFilePath = _cursor.getString(_cursorIndexOfAudioFilePath);
                  }

                  String _tmpText;
                  if (_cursor.isNull(_cursorIndexOfText)) {
                     _tmpText = null;
                  } else {
                     _tmpText = _cursor.getString(_cursorIndexOfText);
                  }

                  boolean _tmpIsFavorite;
                  if (_cursor.getInt(_cursorIndexOfIsFavorite) != 0) {
                     _tmpIsFavorite = true;
                  } else {
                     _tmpIsFavorite = false;
                  }

                  long _tmpDailyGoal = _cursor.getLong(_cursorIndexOfDailyGoal);
                  String _tmp;
                  if (_cursor.isNull(_cursorIndexOfTypes)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfTypes);
                  }

                  List _tmpTypes = DhikrDaoImpl.this.__converters.toTypes(_tmp);
                  DhikrEntity _tmpDhikr = new DhikrEntity(_tmpId, _tmpStatus, _tmpArabic, _tmpPosition, _tmpModified, _tmpAudioUrl, _tmpAudioFilePath, _tmpText, _tmpIsFavorite, _tmpDailyGoal, _tmpTypes);
                  // The row is wrapped with its daily amount, all-time total and last update time.
                  _result.add(new DhikrAndHistoryEntity(_tmpDhikr, _tmpToday, _tmpTotal, _tmpUpdatedAt));
               }
            } finally {
               _cursor.close();
            }

            return _result;
         }

         // Released only when the callable is collected, because call() may run many times on the
         // same bound statement.
         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   @Override
   public Flow observeByType(int type, List statuses, long today) {
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("\n");
      _stringBuilder.append("            SELECT dh.*, ifnull(h.amount, 0) as today, ifnull(h.updated_at, 0) as updatedAt, t.total FROM dhikrs dh");
      _stringBuilder.append("\n");
      _stringBuilder.append("            LEFT JOIN history h ON dh.dhikr_id = h.zikr_id AND h.date = ");
      _stringBuilder.append("?");
      _stringBuilder.append("\n");
      _stringBuilder.append("            ");
      _stringBuilder.append("\n");
      _stringBuilder.append("            LEFT JOIN (SELECT zikr_id, SUM(amount) total FROM history GROUP BY zikr_id) t ON dh.dhikr_id = t.zikr_id");
      _stringBuilder.append("\n");
      _stringBuilder.append("            WHERE dh.status IN (");
      int _inputSize = statuses.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      String _sql = _stringBuilder.append(")").append("\n").append("       ").append("\n")
            .append("         AND ',' || dh.type || ',' LIKE '%,' || ").append("?")
            .append(" || ',%' ORDER BY dh.position ASC").toString();
      // Statuses start at slot 2, after the date.
      int _argIndex = 2;
      // The type takes the slot after the last status. With two statuses the date is in 1, the
      // statuses in 2 and 3, and the type in 2 + 2 = 4, which is also the total slot count passed
      // to acquire.
      int _typeIndex = _inputSize + 2;
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _typeIndex);
      _statement.bindLong(1, today);
      for (DhikrStatus _item : (List<DhikrStatus>) statuses) {
         _statement.bindLong(_argIndex, this.__converters.fromStatus(_item));
         _argIndex++;
      }

      // Bound last, after the status loop has filled the slots before it.
      _statement.bindLong(_typeIndex, type);
      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"dhikrs", "history"}, new Callable<List<DhikrAndHistoryEntity>>() {
         @Override
         public List<DhikrAndHistoryEntity> call() {
            Cursor _cursor = DBUtil.query(DhikrDaoImpl.this.__db, _statement, false, null);

            List<DhikrAndHistoryEntity> _result;
            try {
               int _cursorIndexOfDhikrId = CursorUtil.getColumnIndexOrThrow(_cursor, "dhikr_id");
               int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
               int _cursorIndexOfArabic = CursorUtil.getColumnIndexOrThrow(_cursor, "arabic");
               int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
               int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
               int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_url");
               int _cursorIndexOfAudioFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_file_path");
               int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "translation");
               int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
               int _cursorIndexOfDailyGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "daily_goal");
               int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
               int _cursorIndexOfToday = CursorUtil.getColumnIndexOrThrow(_cursor, "today");
               int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
               int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
               _result = new ArrayList<>(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  long _tmpToday = _cursor.getLong(_cursorIndexOfToday);
                  long _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                  long _tmpTotal = _cursor.getLong(_cursorIndexOfTotal);
                  int _tmpId = _cursor.getInt(_cursorIndexOfDhikrId);
                  int _tmpStatusInt = _cursor.getInt(_cursorIndexOfStatus);
                  DhikrStatus _tmpStatus = DhikrDaoImpl.this.__converters.toStatus(_tmpStatusInt);
                  String _tmpArabic;
                  if (_cursor.isNull(_cursorIndexOfArabic)) {
                     _tmpArabic = null;
                  } else {
                     _tmpArabic = _cursor.getString(_cursorIndexOfArabic);
                  }

                  int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                  long _tmpModified = _cursor.getLong(_cursorIndexOfModified);
                  String _tmpAudioUrl;
                  if (_cursor.isNull(_cursorIndexOfAudioUrl)) {
                     _tmpAudioUrl = null;
                  } else {
                     _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
                  }

                  String _tmpAudioFilePath;
                  if (_cursor.isNull(_cursorIndexOfAudioFilePath)) {
                     _tmpAudioFilePath = null;
                  } else {
                     _tmpAudioFilePath = _cursor.getString(_cursorIndexOfAudioFilePath);
                  }

                  String _tmpText;
                  if (_cursor.isNull(_cursorIndexOfText)) {
                     _tmpText = null;
                  } else {
                     _tmpText = _cursor.getString(_cursorIndexOfText);
                  }

                  boolean _tmpIsFavorite;
                  if (_cursor.getInt(_cursorIndexOfIsFavorite) != 0) {
                     _tmpIsFavorite = true;
                  } else {
                     _tmpIsFavorite = false;
                  }

                  long _tmpDailyGoal = _cursor.getLong(_cursorIndexOfDailyGoal);
                  String _tmp;
                  if (_cursor.isNull(_cursorIndexOfTypes)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfTypes);
                  }

                  List _tmpTypes = DhikrDaoImpl.this.__converters.toTypes(_tmp);
                  DhikrEntity _tmpDhikr = new DhikrEntity(_tmpId, _tmpStatus, _tmpArabic, _tmpPosition, _tmpModified, _tmpAudioUrl, _tmpAudioFilePath, _tmpText, _tmpIsFavorite, _tmpDailyGoal, _tmpTypes);
                  _result.add(new DhikrAndHistoryEntity(_tmpDhikr, _tmpToday, _tmpTotal, _tmpUpdatedAt));
               }
            } finally {
               _cursor.close();
            }

            return _result;
         }

         // As in the other Flows, release waits for collection because call() can run again after
         // each table change.
         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   @Override
   public List getFavorites(List statuses, long today) {
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("\n");
      _stringBuilder.append("            ");
      _stringBuilder.append("\n");
      _stringBuilder.append("            SELECT dh.*, ifnull(h.amount, 0) as today, ifnull(h.updated_at, 0) as updatedAt, t.total FROM dhikrs dh");
      _stringBuilder.append("\n");
      _stringBuilder.append("            LEFT JOIN history h ON dh.dhikr_id = h.zikr_id AND h.date = ");
      _stringBuilder.append("?");
      _stringBuilder.append("\n");
      _stringBuilder.append("            ");
      _stringBuilder.append("\n");
      _stringBuilder.append("            LEFT JOIN (SELECT zikr_id, SUM(amount) total FROM history GROUP BY zikr_id) t ON dh.dhikr_id = t.zikr_id");
      _stringBuilder.append("\n");
      _stringBuilder.append("            WHERE dh.status IN (");
      int _inputSize = statuses.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      // The favourite filter adds no placeholder, so the slot count stays statuses plus one for
      // the date.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.append(")").append("\n").append("       ").append("\n")
            .append("         AND dh.is_favorite = 1").append("\n").append("            ORDER BY dh.position ASC")
            .append("\n").append("        ").toString(), _inputSize + 1);
      _statement.bindLong(1, today);
      int _argIndex = 2;
      for (DhikrStatus _item : (List<DhikrStatus>) statuses) {
         _statement.bindLong(_argIndex, this.__converters.fromStatus(_item));
         _argIndex++;
      }

      // Binding happens before the assertion, so the pooled statement is already filled when the
      // check runs. An assertion failure here leaves it unreleased.
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List _result;
      try {
         int _cursorIndexOfDhikrId = CursorUtil.getColumnIndexOrThrow(_cursor, "dhikr_id");
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
         int _cursorIndexOfArabic = CursorUtil.getColumnIndexOrThrow(_cursor, "arabic");
         int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
         int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
         int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_url");
         int _cursorIndexOfAudioFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_file_path");
         int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "translation");
         int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
         int _cursorIndexOfDailyGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "daily_goal");
         int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
         int _cursorIndexOfToday = CursorUtil.getColumnIndexOrThrow(_cursor, "today");
         int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
         int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
         _result = new ArrayList<>(_cursor.getCount());

         while (_cursor.moveToNext()) {
            long _tmpToday = _cursor.getLong(_cursorIndexOfToday);
            long _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            long _tmpTotal = _cursor.getLong(_cursorIndexOfTotal);
            int _tmpId = _cursor.getInt(_cursorIndexOfDhikrId);
            int _tmpStatusInt = _cursor.getInt(_cursorIndexOfStatus);
            DhikrStatus _tmpStatus = this.__converters.toStatus(_tmpStatusInt);
            String _tmpArabic;
            if (_cursor.isNull(_cursorIndexOfArabic)) {
               _tmpArabic = null;
            } else {
               _tmpArabic = _cursor.getString(_cursorIndexOfArabic);
            }

            int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            long _tmpModified = _cursor.getLong(_cursorIndexOfModified);
            String _tmpAudioUrl;
            if (_cursor.isNull(_cursorIndexOfAudioUrl)) {
               _tmpAudioUrl = null;
            } else {
               _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
            }

            String _tmpAudioFilePath;
            if (_cursor.isNull(_cursorIndexOfAudioFilePath)) {
               _tmpAudioFilePath = null;
            } else {
               _tmpAudioFilePath = _cursor.getString(_cursorIndexOfAudioFilePath);
            }

            String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
               _tmpText = null;
            } else {
               _tmpText = _cursor.getString(_cursorIndexOfText);
            }

            boolean _tmpIsFavorite;
            if (_cursor.getInt(_cursorIndexOfIsFavorite) != 0) {
               _tmpIsFavorite = true;
            } else {
               _tmpIsFavorite = false;
            }

            long _tmpDailyGoal = _cursor.getLong(_cursorIndexOfDailyGoal);
            String _tmp;
            if (_cursor.isNull(_cursorIndexOfTypes)) {
               _tmp = null;
            } else {
               _tmp = _cursor.getString(_cursorIndexOfTypes);
            }

            List _tmpTypes = this.__converters.toTypes(_tmp);
            DhikrEntity _tmpDhikr = new DhikrEntity(_tmpId, _tmpStatus, _tmpArabic, _tmpPosition, _tmpModified, _tmpAudioUrl, _tmpAudioFilePath, _tmpText, _tmpIsFavorite, _tmpDailyGoal, _tmpTypes);
            _result.add(new DhikrAndHistoryEntity(_tmpDhikr, _tmpToday, _tmpTotal, _tmpUpdatedAt));
         }
      } finally {
         _cursor.close();
         // Closing the cursor and releasing the statement both happen in finally, so they run even
         // if a column lookup throws.
         _statement.release();
      }

      return _result;
   }

   @Override
   public Flow observeSince(List statuses, long today) {
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("\n");
      _stringBuilder.append("            ");
      _stringBuilder.append("\n");
      _stringBuilder.append("            SELECT dh.*, ifnull(h.amount, 0) as today, ifnull(h.updated_at, 0) as updatedAt, t.total FROM dhikrs dh");
      _stringBuilder.append("\n");
      _stringBuilder.append("            LEFT JOIN history h ON dh.dhikr_id = h.zikr_id AND h.date = ");
      _stringBuilder.append("?");
      _stringBuilder.append("\n");
      _stringBuilder.append("            ");
      _stringBuilder.append("\n");
      _stringBuilder.append("            LEFT JOIN (SELECT zikr_id, SUM(amount) total FROM history GROUP BY zikr_id) t ON dh.dhikr_id = t.zikr_id");
      _stringBuilder.append("\n");
      _stringBuilder.append("            WHERE dh.status IN (");
      int _inputSize = statuses.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      // Slots: the date first, then one per status. With one status the query has 2 slots.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.append(")").append("\n").append("       ").append("\n")
            .append("         AND dh.is_favorite = 1").append("\n").append("            ORDER BY dh.position ASC")
            .append("\n").append("        ").toString(), _inputSize + 1);
      _statement.bindLong(1, today);
      int _argIndex = 2;
      for (DhikrStatus _item : (List<DhikrStatus>) statuses) {
         _statement.bindLong(_argIndex, this.__converters.fromStatus(_item));
         _argIndex++;
      }

      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"dhikrs", "history"}, new Callable<List<DhikrAndHistoryEntity>>() {
         @Override
         public List<DhikrAndHistoryEntity> call() {
            Cursor _cursor = DBUtil.query(DhikrDaoImpl.this.__db, _statement, false, null);

            List<DhikrAndHistoryEntity> _result;
            try {
               int _cursorIndexOfDhikrId = CursorUtil.getColumnIndexOrThrow(_cursor, "dhikr_id");
               int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
               int _cursorIndexOfArabic = CursorUtil.getColumnIndexOrThrow(_cursor, "arabic");
               int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
               int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
               int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_url");
               int _cursorIndexOfAudioFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_file_path");
               int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "translation");
               int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
               int _cursorIndexOfDailyGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "daily_goal");
               int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
               int _cursorIndexOfToday = CursorUtil.getColumnIndexOrThrow(_cursor, "today");
               int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
               int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
               _result = new ArrayList<>(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  long _tmpToday = _cursor.getLong(_cursorIndexOfToday);
                  long _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                  long _tmpTotal = _cursor.getLong(_cursorIndexOfTotal);
                  int _tmpId = _cursor.getInt(_cursorIndexOfDhikrId);
                  int _tmpStatusInt = _cursor.getInt(_cursorIndexOfStatus);
                  DhikrStatus _tmpStatus = DhikrDaoImpl.this.__converters.toStatus(_tmpStatusInt);
                  String _tmpArabic;
                  if (_cursor.isNull(_cursorIndexOfArabic)) {
                     _tmpArabic = null;
                  } else {
                     _tmpArabic = _cursor.getString(_cursorIndexOfArabic);
                  }

                  int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                  long _tmpModified = _cursor.getLong(_cursorIndexOfModified);
                  String _tmpAudioUrl;
                  if (_cursor.isNull(_cursorIndexOfAudioUrl)) {
                     _tmpAudioUrl = null;
                  } else {
                     _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
                  }

                  String _tmpAudioFilePath;
                  if (_cursor.isNull(_cursorIndexOfAudioFilePath)) {
                     _tmpAudioFilePath = null;
                  } else {
                     _tmpAudioFilePath = _cursor.getString(_cursorIndexOfAudioFilePath);
                  }

                  String _tmpText;
                  if (_cursor.isNull(_cursorIndexOfText)) {
                     _tmpText = null;
                  } else {
                     _tmpText = _cursor.getString(_cursorIndexOfText);
                  }

                  boolean _tmpIsFavorite;
                  if (_cursor.getInt(_cursorIndexOfIsFavorite) != 0) {
                     _tmpIsFavorite = true;
                  } else {
                     _tmpIsFavorite = false;
                  }

                  long _tmpDailyGoal = _cursor.getLong(_cursorIndexOfDailyGoal);
                  String _tmp;
                  if (_cursor.isNull(_cursorIndexOfTypes)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfTypes);
                  }

                  List _tmpTypes = DhikrDaoImpl.this.__converters.toTypes(_tmp);
                  DhikrEntity _tmpDhikr = new DhikrEntity(_tmpId, _tmpStatus, _tmpArabic, _tmpPosition, _tmpModified, _tmpAudioUrl, _tmpAudioFilePath, _tmpText, _tmpIsFavorite, _tmpDailyGoal, _tmpTypes);
                  _result.add(new DhikrAndHistoryEntity(_tmpDhikr, _tmpToday, _tmpTotal, _tmpUpdatedAt));
               }
            } finally {
               _cursor.close();
            }

            return _result;
         }

         @Override
         protected void finalize() {
            // Released on collection, for the same reason as the other Flows.
            _statement.release();
         }
      });
   }

   @Override
   public Flow observeIds(List statuses) {
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("\n");
      _stringBuilder.append("        SELECT COUNT(*) FROM dhikrs WHERE status IN (");
      int _inputSize = statuses.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      // The favourite test follows the placeholder list directly, and only the statuses are bound,
      // starting at slot 1.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.append(") AND is_favorite = 1").append("\n").append("    ").toString(), _inputSize);
      int _argIndex = 1;
      for (DhikrStatus _item : (List<DhikrStatus>) statuses) {
         _statement.bindLong(_argIndex, this.__converters.fromStatus(_item));
         _argIndex++;
      }

      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"dhikrs"}, new Callable<Integer>() {
         @Override
         public Integer call() {
            Cursor _cursor = DBUtil.query(DhikrDaoImpl.this.__db, _statement, false, null);
            try {
               return _cursor.moveToFirst() && !_cursor.isNull(0) ? Integer.valueOf(_cursor.getInt(0)) : null;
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

   @Override
   public Long maxRowId() {
      String _sql = "SELECT max(modified) max FROM dhikrs";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      try {
         return _cursor.moveToFirst() && !_cursor.isNull(0) ? Long.valueOf(_cursor.getLong(0)) : null;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   @Override
   public DhikrAndHistoryEntity findByStatus(int dhikrId, List statuses, long today) {
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("\n");
      _stringBuilder.append("            SELECT dh.*, ifnull(h.amount, 0) as today, ifnull(h.updated_at, 0) as updatedAt, t.total FROM dhikrs dh");
      _stringBuilder.append("\n");
      // The history subquery is narrowed to this id and this date before the join, so at most the
      // matching day's rows for this one dhikr are joined.
      _stringBuilder.append("            LEFT JOIN (SELECT history_id, date, zikr_id, amount, updated_at FROM history WHERE zikr_id = ");
      _stringBuilder.append("?");
      _stringBuilder.append(" AND date = ");
      _stringBuilder.append("?");
      _stringBuilder.append(") h ON dh.dhikr_id = h.zikr_id");
      _stringBuilder.append("\n");
      _stringBuilder.append("            ");
      _stringBuilder.append("\n");
      _stringBuilder.append("            LEFT JOIN (SELECT zikr_id, SUM(amount) total FROM history GROUP BY zikr_id) t ON dh.dhikr_id = t.zikr_id");
      _stringBuilder.append("\n");
      _stringBuilder.append("            WHERE dh.status IN (");
      int _inputSize = statuses.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      String _sql = _stringBuilder.append(")").append("\n").append("       ").append("\n").append("         AND dh.dhikr_id = ")
            .append("?").append(" LIMIT 1").toString();
      // The id and the date take slots 1 and 2, so the statuses start at 3.
      int _argIndex = 3;
      // The final id slot follows the statuses. With two statuses the slots are id 1, date 2,
      // statuses 3 and 4, and id again at 2 + 3 = 5, which is also the count passed to acquire.
      int _idIndex = _inputSize + 3;
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _idIndex);
      long _id = dhikrId;
      _statement.bindLong(1, _id);
      _statement.bindLong(2, today);
      for (DhikrStatus _item : (List<DhikrStatus>) statuses) {
         _statement.bindLong(_argIndex, this.__converters.fromStatus(_item));
         _argIndex++;
      }

      // The same id is bound twice, once to filter history and once to select the dhikr. Both
      // slots must get the same value for the join to find anything.
      _statement.bindLong(_idIndex, _id);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      DhikrAndHistoryEntity _result;
      try {
         int _cursorIndexOfDhikrId = CursorUtil.getColumnIndexOrThrow(_cursor, "dhikr_id");
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
         int _cursorIndexOfArabic = CursorUtil.getColumnIndexOrThrow(_cursor, "arabic");
         int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
         int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
         int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_url");
         int _cursorIndexOfAudioFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_file_path");
         int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "translation");
         int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
         int _cursorIndexOfDailyGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "daily_goal");
         int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
         int _cursorIndexOfToday = CursorUtil.getColumnIndexOrThrow(_cursor, "today");
         int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
         int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
         // Only the first row is read. No row gives a null result.
         if (_cursor.moveToFirst()) {
            long _tmpToday = _cursor.getLong(_cursorIndexOfToday);
            long _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            long _tmpTotal = _cursor.getLong(_cursorIndexOfTotal);
            int _tmpId = _cursor.getInt(_cursorIndexOfDhikrId);
            int _tmpStatusInt = _cursor.getInt(_cursorIndexOfStatus);
            DhikrStatus _tmpStatus = this.__converters.toStatus(_tmpStatusInt);
            String _tmpArabic;
            if (_cursor.isNull(_cursorIndexOfArabic)) {
               _tmpArabic = null;
            } else {
               _tmpArabic = _cursor.getString(_cursorIndexOfArabic);
            }

            int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            long _tmpModified = _cursor.getLong(_cursorIndexOfModified);
            String _tmpAudioUrl;
            if (_cursor.isNull(_cursorIndexOfAudioUrl)) {
               _tmpAudioUrl = null;
            } else {
               _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
            }

            String _tmpAudioFilePath;
            if (_cursor.isNull(_cursorIndexOfAudioFilePath)) {
               _tmpAudioFilePath = null;
            } else {
               _tmpAudioFilePath = _cursor.getString(_cursorIndexOfAudioFilePath);
            }

            String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
               _tmpText = null;
            } else {
               _tmpText = _cursor.getString(_cursorIndexOfText);
            }

            boolean _tmpIsFavorite;
            if (_cursor.getInt(_cursorIndexOfIsFavorite) != 0) {
               _tmpIsFavorite = true;
            } else {
               _tmpIsFavorite = false;
            }

            long _tmpDailyGoal = _cursor.getLong(_cursorIndexOfDailyGoal);
            String _tmp;
            if (_cursor.isNull(_cursorIndexOfTypes)) {
               _tmp = null;
            } else {
               _tmp = _cursor.getString(_cursorIndexOfTypes);
            }

            List _tmpTypes = this.__converters.toTypes(_tmp);
            DhikrEntity _tmpDhikr = new DhikrEntity(_tmpId, _tmpStatus, _tmpArabic, _tmpPosition, _tmpModified, _tmpAudioUrl, _tmpAudioFilePath, _tmpText, _tmpIsFavorite, _tmpDailyGoal, _tmpTypes);
            _result = new DhikrAndHistoryEntity(_tmpDhikr, _tmpToday, _tmpTotal, _tmpUpdatedAt);
         } else {
            _result = null;
         }
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _result;
   }

   @Override
   public Flow observeByStatus(int dhikrId, List statuses, long today) {
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("\n");
      _stringBuilder.append("            SELECT dh.*, ifnull(h.amount, 0) as today, ifnull(h.updated_at, 0) as updatedAt, t.total FROM dhikrs dh");
      _stringBuilder.append("\n");
      _stringBuilder.append("            LEFT JOIN (SELECT history_id, date, zikr_id, amount, updated_at FROM history WHERE zikr_id = ");
      _stringBuilder.append("?");
      _stringBuilder.append(" AND date = ");
      _stringBuilder.append("?");
      _stringBuilder.append(") h ON dh.dhikr_id = h.zikr_id");
      _stringBuilder.append("\n");
      _stringBuilder.append("            ");
      _stringBuilder.append("\n");
      _stringBuilder.append("            LEFT JOIN (SELECT zikr_id, SUM(amount) total FROM history GROUP BY zikr_id) t ON dh.dhikr_id = t.zikr_id");
      _stringBuilder.append("\n");
      _stringBuilder.append("            WHERE dh.status IN (");
      int _inputSize = statuses.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      String _sql = _stringBuilder.append(")").append("\n").append("       ").append("\n").append("         AND dh.dhikr_id = ")
            .append("?").append(" LIMIT 1").toString();
      // Slot layout as in findByStatus: the id in 1, the date in 2, the statuses from 3, and the
      // id again after the last status.
      int _argIndex = 3;
      int _idIndex = _inputSize + 3;
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _idIndex);
      long _id = dhikrId;
      _statement.bindLong(1, _id);
      _statement.bindLong(2, today);
      for (DhikrStatus _item : (List<DhikrStatus>) statuses) {
         _statement.bindLong(_argIndex, this.__converters.fromStatus(_item));
         _argIndex++;
      }

      _statement.bindLong(_idIndex, _id);
      // Watching history lets the emitted amounts follow new records for the day without
      // re-subscribing.
      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"dhikrs", "history"}, new Callable<DhikrAndHistoryEntity>() {
         @Override
         public DhikrAndHistoryEntity call() {
            Cursor _cursor = DBUtil.query(DhikrDaoImpl.this.__db, _statement, false, null);

            DhikrAndHistoryEntity _result;
            try {
               int _cursorIndexOfDhikrId = CursorUtil.getColumnIndexOrThrow(_cursor, "dhikr_id");
               int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
               int _cursorIndexOfArabic = CursorUtil.getColumnIndexOrThrow(_cursor, "arabic");
               int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
               int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
               int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_url");
               int _cursorIndexOfAudioFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_file_path");
               int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "translation");
               int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
               int _cursorIndexOfDailyGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "daily_goal");
               int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
               int _cursorIndexOfToday = CursorUtil.getColumnIndexOrThrow(_cursor, "today");
               int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
               int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
               if (_cursor.moveToFirst()) {
                  long _tmpToday = _cursor.getLong(_cursorIndexOfToday);
                  long _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                  long _tmpTotal = _cursor.getLong(_cursorIndexOfTotal);
                  int _tmpId = _cursor.getInt(_cursorIndexOfDhikrId);
                  int _tmpStatusInt = _cursor.getInt(_cursorIndexOfStatus);
                  DhikrStatus _tmpStatus = DhikrDaoImpl.this.__converters.toStatus(_tmpStatusInt);
                  String _tmpArabic;
                  if (_cursor.isNull(_cursorIndexOfArabic)) {
                     _tmpArabic = null;
                  } else {
                     _tmpArabic = _cursor.getString(_cursorIndexOfArabic);
                  }

                  int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                  long _tmpModified = _cursor.getLong(_cursorIndexOfModified);
                  String _tmpAudioUrl;
                  if (_cursor.isNull(_cursorIndexOfAudioUrl)) {
                     _tmpAudioUrl = null;
                  } else {
                     _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
                  }

                  String _tmpAudioFilePath;
                  if (_cursor.isNull(_cursorIndexOfAudioFilePath)) {
                     _tmpAudioFilePath = null;
                  } else {
                     _tmpAudioFilePath = _cursor.getString(_cursorIndexOfAudioFilePath);
                  }

                  String _tmpText;
                  if (_cursor.isNull(_cursorIndexOfText)) {
                     _tmpText = null;
                  } else {
                     _tmpText = _cursor.getString(_cursorIndexOfText);
                  }

                  boolean _tmpIsFavorite;
                  if (_cursor.getInt(_cursorIndexOfIsFavorite) != 0) {
                     _tmpIsFavorite = true;
                  } else {
                     _tmpIsFavorite = false;
                  }

                  long _tmpDailyGoal = _cursor.getLong(_cursorIndexOfDailyGoal);
                  String _tmp;
                  if (_cursor.isNull(_cursorIndexOfTypes)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getString(_cursorIndexOfTypes);
                  }

                  List _tmpTypes = DhikrDaoImpl.this.__converters.toTypes(_tmp);
                  DhikrEntity _tmpDhikr = new DhikrEntity(_tmpId, _tmpStatus, _tmpArabic, _tmpPosition, _tmpModified, _tmpAudioUrl, _tmpAudioFilePath, _tmpText, _tmpIsFavorite, _tmpDailyGoal, _tmpTypes);
                  _result = new DhikrAndHistoryEntity(_tmpDhikr, _tmpToday, _tmpTotal, _tmpUpdatedAt);
               } else {
                  // A null emission means no matching row at this moment. A later change can bring
                  // a non-null value.
                  _result = null;
               }
            } finally {
               _cursor.close();
            }

            return _result;
         }

         @Override
         protected void finalize() {
            // Released on collection, because the Flow may run call() again with the same
            // bindings.
            _statement.release();
         }
      });
   }

   @Override
   public void unmarkFavorite(int dhikrId) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfUnmarkFavoriteSql.acquire();
      _stmt.bindLong(1, dhikrId);

      try {
         this.__db.beginTransaction();

         try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
         } finally {
            this.__db.endTransaction();
         }
      } finally {
         this.__preparedStmtOfUnmarkFavoriteSql.release(_stmt);
      }

   }

   @Override
   public void updateName(int dhikrId, String arabic) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateAudioPathSql.acquire();
      // bindNull is chosen for a null string so the column becomes SQL NULL.
      if (arabic == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, arabic);
      }

      // The id goes in slot 2, after the value, matching the order in the statement's SQL.
      _stmt.bindLong(2, dhikrId);

      try {
         this.__db.beginTransaction();

         try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
         } finally {
            this.__db.endTransaction();
         }
      } finally {
         this.__preparedStmtOfUpdateAudioPathSql.release(_stmt);
      }

   }

   @Override
   public void updateSize(int dhikrId, long dailyGoal) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateDailyGoal.acquire();
      _stmt.bindLong(1, dailyGoal);
      _stmt.bindLong(2, dhikrId);

      try {
         this.__db.beginTransaction();

         try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
         } finally {
            this.__db.endTransaction();
         }
      } finally {
         // The statement is returned even when the update throws, so the next caller can acquire
         // it.
         this.__preparedStmtOfUpdateDailyGoal.release(_stmt);
      }

   }
}
