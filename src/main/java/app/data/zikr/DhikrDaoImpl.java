package app.data.zikr;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.dhikr.DhikrStatus;
import app.dhikr3.DhikrAndHistoryEntity;
import app.dhikr3.DhikrEntity;
import converters.DhikrConverters;
import l4.i_2;
import l4.j_2;
import l4.r_2;
import l4.u_2;
import l4.x_2;
import n4.a_2;
import n4.b_2;
import n4.d_2;
import p4.k_2;
import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO over the dhikrs table, with read queries that join history for per-date and all-time
 * amounts. Adapters and fixed statements are built once in the constructor and reused on every
 * call. Queries with a status list are built per call, because their placeholder count depends on
 * the list size.
 */
public final class DhikrDaoImpl extends DhikrDao_BaseImpl {
   private final r_2 __db;
   private final j_2 __insertionAdapterOfDhikrEntity;
   private final i_2 __deletionAdapterOfDhikrEntity;
   private final i_2 __updateAdapterOfDhikrEntity;
   private final x_2 __preparedStmtOfMarkFavoriteSql;
   private final x_2 __preparedStmtOfUnmarkFavoriteSql;
   private final x_2 __preparedStmtOfUpdateAudioPathSql;
   private final x_2 __preparedStmtOfUpdateDailyGoal;
   /**
    * A single converter instance serves all adapters and queries, so status and types are written
    * and read through the same mapping.
    */
   private final DhikrConverters __converters = new DhikrConverters();

   /**
    * Each anonymous class supplies its SQL through e() and its values through i() and bind.
    * Placeholder numbers in bind must follow the order of the ? marks in that SQL.
    */
   public DhikrDaoImpl(r_2 __db) {
      super();
      this.__db = __db;
      this.__insertionAdapterOfDhikrEntity = new j_2(__db) {
         @Override
         protected String e() {
            // With OR IGNORE, a row that would break a key or uniqueness constraint is skipped:
            // the stored row stays as it was, and no error is raised. Placeholders 1 to 11 follow
            // the column list order, and bind below must keep that order.
            return "INSERT OR IGNORE INTO `dhikrs` (`dhikr_id`,`status`,`arabic`,`position`,`modified`,`audio_url`,`audio_file_path`,`translation`,`is_favorite`,`daily_goal`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         protected void i(k_2 statement, Object entity) {
            bind(statement, (DhikrEntity) entity);
         }

         // The null checks keep B from ever receiving null text. position, modified and daily_goal
         // come from primitives and need no check.
         protected void bind(k_2 statement, DhikrEntity entity) {
            statement.c0(1, entity.getId());
            // status is stored as the number fromStatus gives. Every status IN (...) list in this
            // class binds through the same fromStatus, and reads go back through toStatus, so that
            // mapping must stay stable for stored rows.
            statement.c0(2, DhikrDaoImpl.this.__converters.fromStatus(entity.getStatus()));
            if (entity.getArabic() == null) {
               statement.B0(3);
            } else {
               statement.B(3, entity.getArabic());
            }

            statement.c0(4, entity.getPosition());
            statement.c0(5, entity.getModified());
            if (entity.getAudioUrl() == null) {
               statement.B0(6);
            } else {
               statement.B(6, entity.getAudioUrl());
            }

            if (entity.getAudioFilePath() == null) {
               statement.B0(7);
            } else {
               statement.B(7, entity.getAudioFilePath());
            }

            if (entity.getText() == null) {
               statement.B0(8);
            } else {
               statement.B(8, entity.getText());
            }

            // Stored as 1 or 0. The read side treats any nonzero value as true.
            statement.c0(9, entity.isFavorite() ? 1L : 0L);
            statement.c0(10, entity.getDailyGoal());
            // types is stored as one text value from the converter. A null result takes the null
            // branch, and on reads the null is handed back to toTypes.
            String _tmp = DhikrDaoImpl.this.__converters.fromTypes(entity.getTypes());
            if (_tmp == null) {
               statement.B0(11);
            } else {
               statement.B(11, _tmp);
            }

         }
      };
      // Binds only the key, so all other entity fields are ignored for deletes.
      this.__deletionAdapterOfDhikrEntity = new i_2(__db) {
         @Override
         protected String e() {
            return "DELETE FROM `dhikrs` WHERE `dhikr_id` = ?";
         }

         @Override
         protected void i(k_2 statement, Object entity) {
            bind(statement, (DhikrEntity) entity);
         }

         protected void bind(k_2 statement, DhikrEntity entity) {
            statement.c0(1, entity.getId());
         }
      };
      this.__updateAdapterOfDhikrEntity = new i_2(__db) {
         @Override
         protected String e() {
            // dhikr_id is bound at 1 as the new value and again at 12 in WHERE, both from getId().
            // The key therefore never changes through this statement. OR ABORT stops the statement
            // on a constraint failure. An entity with no matching row changes nothing.
            return "UPDATE OR ABORT `dhikrs` SET `dhikr_id` = ?,`status` = ?,`arabic` = ?,`position` = ?,`modified` = ?,`audio_url` = ?,`audio_file_path` = ?,`translation` = ?,`is_favorite` = ?,`daily_goal` = ?,`type` = ? WHERE `dhikr_id` = ?";
         }

         @Override
         protected void i(k_2 statement, Object entity) {
            bind(statement, (DhikrEntity) entity);
         }

         protected void bind(k_2 statement, DhikrEntity entity) {
            statement.c0(1, entity.getId());
            statement.c0(2, DhikrDaoImpl.this.__converters.fromStatus(entity.getStatus()));
            if (entity.getArabic() == null) {
               statement.B0(3);
            } else {
               statement.B(3, entity.getArabic());
            }

            statement.c0(4, entity.getPosition());
            statement.c0(5, entity.getModified());
            if (entity.getAudioUrl() == null) {
               statement.B0(6);
            } else {
               statement.B(6, entity.getAudioUrl());
            }

            if (entity.getAudioFilePath() == null) {
               statement.B0(7);
            } else {
               statement.B(7, entity.getAudioFilePath());
            }

            if (entity.getText() == null) {
               statement.B0(8);
            } else {
               statement.B(8, entity.getText());
            }

            statement.c0(9, entity.isFavorite() ? 1L : 0L);
            statement.c0(10, entity.getDailyGoal());
            String _tmp = DhikrDaoImpl.this.__converters.fromTypes(entity.getTypes());
            if (_tmp == null) {
               statement.B0(11);
            } else {
               statement.B(11, _tmp);
            }

            statement.c0(12, entity.getId());
         }
      };
      this.__preparedStmtOfMarkFavoriteSql = new x_2(__db) {
         @Override
         public String e() {
            return "UPDATE dhikrs SET is_favorite = 1 WHERE dhikr_id = ?";
         }
      };
      this.__preparedStmtOfUnmarkFavoriteSql = new x_2(__db) {
         @Override
         public String e() {
            return "UPDATE dhikrs SET is_favorite = 0 WHERE dhikr_id = ?";
         }
      };
      this.__preparedStmtOfUpdateAudioPathSql = new x_2(__db) {
         @Override
         public String e() {
            return "UPDATE dhikrs SET audio_file_path = ? WHERE dhikr_id = ?";
         }
      };
      this.__preparedStmtOfUpdateDailyGoal = new x_2(__db) {
         @Override
         public String e() {
            return "UPDATE dhikrs SET daily_goal = ? WHERE dhikr_id = ?";
         }
      };
   }

   /**
    * Returns the shared immutable empty list. Callers that try to add to it get
    * UnsupportedOperationException.
    */
   public static List getNoDhikrs() {
      return Collections.emptyList();
   }

   public long insertDhikr(DhikrEntity dhikr) {
      this.__db.d();
      this.__db.e();

      long _result;
      // E() is reached only when the insert returned normally; i() runs whether or not it threw.
      try {
         _result = this.__insertionAdapterOfDhikrEntity.l(dhikr);
         this.__db.E();
      } finally {
         this.__db.i();
      }

      return _result;
   }

   public void updateDhikr(DhikrEntity dhikr) {
      this.__db.d();
      this.__db.e();

      try {
         this.__updateAdapterOfDhikrEntity.j(dhikr);
         this.__db.E();
      } finally {
         this.__db.i();
      }

   }

   /**
    * Untyped entry point. Anything other than a DhikrEntity fails the cast with
    * ClassCastException.
    */
   @Override
   public long insert(Object dhikr) {
      return insertDhikr((DhikrEntity) dhikr);
   }

   /**
    * Inserts every entity in the list under the same OR IGNORE rule as insertDhikr. All the
    * inserts share one e()/E()/i() bracket rather than one bracket per item. The returned list
    * comes from m().
    */
   @Override
   public List getMarkers(List dhikrs) {
      this.__db.d();
      this.__db.e();

      List _result;
      try {
         _result = this.__insertionAdapterOfDhikrEntity.m(dhikrs);
         this.__db.E();
      } finally {
         this.__db.i();
      }

      return _result;
   }

   /**
    * Wraps the base implementation in the same e()/E()/i() bracket. If super throws, E() is
    * skipped and i() still runs.
    */
   @Override
   public void deleteMarked(List dhikrs) {
      this.__db.e();

      try {
         super.deleteMarked(dhikrs);
         this.__db.E();
      } finally {
         this.__db.i();
      }

   }

   /**
    * Untyped entry point. Anything other than a DhikrEntity fails the cast with
    * ClassCastException.
    */
   @Override
   public void update(Object dhikr) {
      updateDhikr((DhikrEntity) dhikr);
   }

   /**
    * Runs the full-row UPDATE for each entity in the list; nothing is deleted. Entities whose
    * dhikr_id has no row change nothing.
    */
   @Override
   public void deleteItems(List dhikrs) {
      this.__db.d();
      this.__db.e();

      try {
         this.__updateAdapterOfDhikrEntity.k(dhikrs);
         this.__db.E();
      } finally {
         this.__db.i();
      }

   }

   /**
    * Sets is_favorite to 1 on the row whose dhikr_id equals ids; no row is removed. An id with no
    * row changes nothing.
    */
   @Override
   public void deleteById(int ids) {
      this.__db.d();
      // Each b() is paired with h(_stmt) in the outer finally, so the statement is handed back
      // even when e() or H() throws.
      k_2 _stmt = this.__preparedStmtOfMarkFavoriteSql.b();
      _stmt.c0(1, ids);

      try {
         this.__db.e();

         // E() is reached only if H() returned without throwing; i() runs on every path.
         try {
            _stmt.H();
            this.__db.E();
         } finally {
            this.__db.i();
         }
      } finally {
         this.__preparedStmtOfMarkFavoriteSql.h(_stmt);
      }

   }

   /**
    * COUNT(*) always yields exactly one row, so the 0 fallback only covers a cursor with no first
    * row.
    */
   @Override
   public int count() {
      String _sql = "SELECT COUNT(*) FROM dhikrs";
      u_2 _statement = u_2.c(_sql, 0);
      this.__db.d();
      Cursor _cursor = b_2.c(this.__db, _statement, false, null);

      try {
         return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
      } finally {
         _cursor.close();
         _statement.h();
      }
   }

   /**
    * Counts the rows whose status is in the given list. As the loop cast shows, ids holds
    * DhikrStatus values. Placeholders 1..n are the statuses.
    */
   @Override
   public Flow observeByIds(List ids) {
      StringBuilder _stringBuilder = d_2.b();
      _stringBuilder.append("SELECT COUNT(*) FROM dhikrs WHERE status IN (");
      int _inputSize = ids.size();
      d_2.a(_stringBuilder, _inputSize);
      u_2 _statement = u_2.c(_stringBuilder.append(")").toString(), _inputSize);
      int _argIndex = 1;
      for (DhikrStatus _item : (List<DhikrStatus>) ids) {
         _statement.c0(_argIndex, this.__converters.fromStatus(_item));
         _argIndex++;
      }

      return androidx.room.a_2.a(this.__db, false, new String[]{"dhikrs"}, new Callable<Integer>() {
         @Override
         public Integer call() {
            Cursor _cursor = b_2.c(DhikrDaoImpl.this.__db, _statement, false, null);
            try {
               // COUNT never yields NULL, so null here only comes from a cursor with no first row.
               return _cursor.moveToFirst() && !_cursor.isNull(0) ? Integer.valueOf(_cursor.getInt(0)) : null;
            } finally {
               _cursor.close();
            }
         }

         // The pooled query is returned once this callable is garbage collected
         @Override
         protected void finalize() {
            _statement.h();
         }
      });
   }

   /**
    * Deletes by dhikr_id only. Each list item is cast to DhikrEntity by the adapter, and every
    * field other than the id is ignored.
    */
   @Override
   public void deleteByIds(List ids) {
      this.__db.d();
      this.__db.e();

      try {
         this.__deletionAdapterOfDhikrEntity.k(ids);
         this.__db.E();
      } finally {
         this.__db.i();
      }

   }

   /**
    * There is no ORDER BY, so rows come back in whatever order SQLite produces. Callers needing
    * position order must sort the result themselves.
    */
   @Override
   public List getAll() {
      String _sql = "SELECT * FROM dhikrs";
      u_2 _statement = u_2.c(_sql, 0);
      this.__db.d();
      Cursor _cursor = b_2.c(this.__db, _statement, false, null);

      List _result;
      try {
         int _cursorIndexOfDhikrId = a_2.e(_cursor, "dhikr_id");
         int _cursorIndexOfStatus = a_2.e(_cursor, "status");
         int _cursorIndexOfArabic = a_2.e(_cursor, "arabic");
         int _cursorIndexOfPosition = a_2.e(_cursor, "position");
         int _cursorIndexOfModified = a_2.e(_cursor, "modified");
         int _cursorIndexOfAudioUrl = a_2.e(_cursor, "audio_url");
         int _cursorIndexOfAudioFilePath = a_2.e(_cursor, "audio_file_path");
         int _cursorIndexOfText = a_2.e(_cursor, "translation");
         int _cursorIndexOfIsFavorite = a_2.e(_cursor, "is_favorite");
         int _cursorIndexOfDailyGoal = a_2.e(_cursor, "daily_goal");
         int _cursorIndexOfTypes = a_2.e(_cursor, "type");
         // getCount() sizes the list up front, so it is not regrown while rows are added.
         _result = new ArrayList(_cursor.getCount());

         while (_cursor.moveToNext()) {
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
            DhikrEntity _item = new DhikrEntity(_tmpId, _tmpStatus, _tmpArabic, _tmpPosition, _tmpModified, _tmpAudioUrl, _tmpAudioFilePath, _tmpText, _tmpIsFavorite, _tmpDailyGoal, _tmpTypes);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _statement.h();
      }

      return _result;
   }

   /**
    * Emits every dhikr whose status is in statuses, joined with the history amount for today and
    * the all-time total, ordered by position. Placeholder 1 is today and the statuses take 2..n+1,
    * so the count is n+1; with two statuses that is 3.
    */
   @Override
   public Flow observeWithHistory(List statuses, long today) {
      StringBuilder _stringBuilder = d_2.b();
      _stringBuilder.append("\n");
      // total is the sum of every history amount for the dhikr across all dates. It has no ifnull,
      // so it is NULL for a dhikr with no history at all, and Cursor.getLong reads that NULL as 0.
      // Example: amounts of 10 on an earlier date and 3 on the queried date give today 3 and total
      // 13.
      _stringBuilder.append("            SELECT dh.*, ifnull(h.amount, 0) as today, ifnull(h.updated_at, 0) as updatedAt, t.total FROM dhikrs dh");
      _stringBuilder.append("\n");
      // The date test sits in the ON clause, not in WHERE, so a dhikr with no history row for that
      // date still comes back. In that case ifnull sets today and updatedAt to 0. Each history row
      // that matches both the id and the date adds its own result row.
      _stringBuilder.append("            LEFT JOIN history h ON dh.dhikr_id = h.zikr_id AND h.date = ");
      _stringBuilder.append("?");
      _stringBuilder.append("\n");
      _stringBuilder.append("            ");
      _stringBuilder.append("\n");
      _stringBuilder.append("            LEFT JOIN (SELECT zikr_id, SUM(amount) total FROM history GROUP BY zikr_id) t ON dh.dhikr_id = t.zikr_id");
      _stringBuilder.append("\n");
      _stringBuilder.append("            WHERE dh.status IN (");
      int _inputSize = statuses.size();
      d_2.a(_stringBuilder, _inputSize);
      u_2 _statement = u_2.c(_stringBuilder.append(")").append("\n").append("       ").append("\n")
            .append("         ORDER BY dh.position ASC").toString(), _inputSize + 1);
      // today is compared with h.date directly, so it must use the same form and unit as the dates
      // stored in history.
      _statement.c0(1, today);
      // _argIndex starts at 2 because placeholder 1 is taken by today.
      int _argIndex = 2;
      for (DhikrStatus _item : (List<DhikrStatus>) statuses) {
         _statement.c0(_argIndex, this.__converters.fromStatus(_item));
         _argIndex++;
      }

      // The table names passed here are the two the SQL reads, dhikrs and history. They must be
      // kept in step if the joins change.
      return androidx.room.a_2.a(this.__db, false, new String[]{"dhikrs", "history"}, new Callable<List<DhikrAndHistoryEntity>>() {
         @Override
         public List<DhikrAndHistoryEntity> call() {
            Cursor _cursor = b_2.c(DhikrDaoImpl.this.__db, _statement, false, null);

            List<DhikrAndHistoryEntity> _result;
            try {
               int _cursorIndexOfDhikrId = a_2.e(_cursor, "dhikr_id");
               int _cursorIndexOfStatus = a_2.e(_cursor, "status");
               int _cursorIndexOfArabic = a_2.e(_cursor, "arabic");
               int _cursorIndexOfPosition = a_2.e(_cursor, "position");
               int _cursorIndexOfModified = a_2.e(_cursor, "modified");
               int _cursorIndexOfAudioUrl = a_2.e(_cursor, "audio_url");
               int _cursorIndexOfAudioFilePath = a_2.e(_cursor, "audio_file_path");
               int _cursorIndexOfText = a_2.e(_cursor, "translation");
               int _cursorIndexOfIsFavorite = a_2.e(_cursor, "is_favorite");
               int _cursorIndexOfDailyGoal = a_2.e(_cursor, "daily_goal");
               int _cursorIndexOfTypes = a_2.e(_cursor, "type");
               int _cursorIndexOfToday = a_2.e(_cursor, "today");
               int _cursorIndexOfUpdatedAt = a_2.e(_cursor, "updatedAt");
               int _cursorIndexOfTotal = a_2.e(_cursor, "total");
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
            _statement.h();
         }
      });
   }

   @Override
   public Flow observeByType(int type, List statuses, long today) {
      StringBuilder _stringBuilder = d_2.b();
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
      d_2.a(_stringBuilder, _inputSize);
      // A row matches only when the bound type appears as a whole item in the comma-separated type
      // text. Both sides are padded with commas, so a stored "1,3,12" is compared as ",1,3,12,".
      // Type 12 gives the pattern "%,12,%" and matches. Type 2 gives "%,2,%" and does not, even
      // though "12" contains a 2. A NULL type column makes the whole concatenation NULL, so such
      // rows never match. The stored text must have no spaces around the commas for an item to be
      // found.
      String _sql = _stringBuilder.append(")").append("\n").append("       ").append("\n")
            .append("         AND ',' || dh.type || ',' LIKE '%,' || ").append("?")
            .append(" || ',%' ORDER BY dh.position ASC").toString();
      // Placeholder layout follows the SQL text: 1 is today, 2..n+1 are the statuses, and n+2 is
      // the type. With three statuses, the statuses take 2, 3 and 4 and the type takes 5. That
      // same 5 is the placeholder count passed below, so moving the type placeholder means
      // changing _typeIndex as well.
      int _argIndex = 2;
      int _typeIndex = _inputSize + 2;
      u_2 _statement = u_2.c(_sql, _typeIndex);
      _statement.c0(1, today);
      for (DhikrStatus _item : (List<DhikrStatus>) statuses) {
         _statement.c0(_argIndex, this.__converters.fromStatus(_item));
         _argIndex++;
      }

      // The type is bound as a number, and || turns it into its text form inside the pattern, so
      // 12 becomes "12" before LIKE compares.
      _statement.c0(_typeIndex, type);
      return androidx.room.a_2.a(this.__db, false, new String[]{"dhikrs", "history"}, new Callable<List<DhikrAndHistoryEntity>>() {
         @Override
         public List<DhikrAndHistoryEntity> call() {
            Cursor _cursor = b_2.c(DhikrDaoImpl.this.__db, _statement, false, null);

            List<DhikrAndHistoryEntity> _result;
            try {
               int _cursorIndexOfDhikrId = a_2.e(_cursor, "dhikr_id");
               int _cursorIndexOfStatus = a_2.e(_cursor, "status");
               int _cursorIndexOfArabic = a_2.e(_cursor, "arabic");
               int _cursorIndexOfPosition = a_2.e(_cursor, "position");
               int _cursorIndexOfModified = a_2.e(_cursor, "modified");
               int _cursorIndexOfAudioUrl = a_2.e(_cursor, "audio_url");
               int _cursorIndexOfAudioFilePath = a_2.e(_cursor, "audio_file_path");
               int _cursorIndexOfText = a_2.e(_cursor, "translation");
               int _cursorIndexOfIsFavorite = a_2.e(_cursor, "is_favorite");
               int _cursorIndexOfDailyGoal = a_2.e(_cursor, "daily_goal");
               int _cursorIndexOfTypes = a_2.e(_cursor, "type");
               int _cursorIndexOfToday = a_2.e(_cursor, "today");
               int _cursorIndexOfUpdatedAt = a_2.e(_cursor, "updatedAt");
               int _cursorIndexOfTotal = a_2.e(_cursor, "total");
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
            _statement.h();
         }
      });
   }

   /**
    * One-shot read of favorite rows (is_favorite = 1) with the same history columns, ordered by
    * position. The placeholder layout matches observeWithHistory.
    */
   @Override
   public List getFavorites(List statuses, long today) {
      StringBuilder _stringBuilder = d_2.b();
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
      d_2.a(_stringBuilder, _inputSize);
      u_2 _statement = u_2.c(_stringBuilder.append(")").append("\n").append("       ").append("\n")
            .append("         AND dh.is_favorite = 1").append("\n").append("            ORDER BY dh.position ASC")
            .append("\n").append("        ").toString(), _inputSize + 1);
      _statement.c0(1, today);
      int _argIndex = 2;
      for (DhikrStatus _item : (List<DhikrStatus>) statuses) {
         _statement.c0(_argIndex, this.__converters.fromStatus(_item));
         _argIndex++;
      }

      this.__db.d();
      Cursor _cursor = b_2.c(this.__db, _statement, false, null);

      List _result;
      try {
         int _cursorIndexOfDhikrId = a_2.e(_cursor, "dhikr_id");
         int _cursorIndexOfStatus = a_2.e(_cursor, "status");
         int _cursorIndexOfArabic = a_2.e(_cursor, "arabic");
         int _cursorIndexOfPosition = a_2.e(_cursor, "position");
         int _cursorIndexOfModified = a_2.e(_cursor, "modified");
         int _cursorIndexOfAudioUrl = a_2.e(_cursor, "audio_url");
         int _cursorIndexOfAudioFilePath = a_2.e(_cursor, "audio_file_path");
         int _cursorIndexOfText = a_2.e(_cursor, "translation");
         int _cursorIndexOfIsFavorite = a_2.e(_cursor, "is_favorite");
         int _cursorIndexOfDailyGoal = a_2.e(_cursor, "daily_goal");
         int _cursorIndexOfTypes = a_2.e(_cursor, "type");
         int _cursorIndexOfToday = a_2.e(_cursor, "today");
         int _cursorIndexOfUpdatedAt = a_2.e(_cursor, "updatedAt");
         int _cursorIndexOfTotal = a_2.e(_cursor, "total");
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
         // Released in finally right after the single read. The observed queries instead keep
         // their statement for reruns and release it in finalize.
         _statement.h();
      }

      return _result;
   }

   /**
    * Same SQL and bindings as getFavorites: favorites only, ordered by position, with the date
    * used only in the history join. The result is returned for observation rather than read once.
    */
   @Override
   public Flow observeSince(List statuses, long today) {
      StringBuilder _stringBuilder = d_2.b();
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
      d_2.a(_stringBuilder, _inputSize);
      u_2 _statement = u_2.c(_stringBuilder.append(")").append("\n").append("       ").append("\n")
            .append("         AND dh.is_favorite = 1").append("\n").append("            ORDER BY dh.position ASC")
            .append("\n").append("        ").toString(), _inputSize + 1);
      _statement.c0(1, today);
      int _argIndex = 2;
      for (DhikrStatus _item : (List<DhikrStatus>) statuses) {
         _statement.c0(_argIndex, this.__converters.fromStatus(_item));
         _argIndex++;
      }

      return androidx.room.a_2.a(this.__db, false, new String[]{"dhikrs", "history"}, new Callable<List<DhikrAndHistoryEntity>>() {
         @Override
         public List<DhikrAndHistoryEntity> call() {
            Cursor _cursor = b_2.c(DhikrDaoImpl.this.__db, _statement, false, null);

            List<DhikrAndHistoryEntity> _result;
            try {
               int _cursorIndexOfDhikrId = a_2.e(_cursor, "dhikr_id");
               int _cursorIndexOfStatus = a_2.e(_cursor, "status");
               int _cursorIndexOfArabic = a_2.e(_cursor, "arabic");
               int _cursorIndexOfPosition = a_2.e(_cursor, "position");
               int _cursorIndexOfModified = a_2.e(_cursor, "modified");
               int _cursorIndexOfAudioUrl = a_2.e(_cursor, "audio_url");
               int _cursorIndexOfAudioFilePath = a_2.e(_cursor, "audio_file_path");
               int _cursorIndexOfText = a_2.e(_cursor, "translation");
               int _cursorIndexOfIsFavorite = a_2.e(_cursor, "is_favorite");
               int _cursorIndexOfDailyGoal = a_2.e(_cursor, "daily_goal");
               int _cursorIndexOfTypes = a_2.e(_cursor, "type");
               int _cursorIndexOfToday = a_2.e(_cursor, "today");
               int _cursorIndexOfUpdatedAt = a_2.e(_cursor, "updatedAt");
               int _cursorIndexOfTotal = a_2.e(_cursor, "total");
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
            _statement.h();
         }
      });
   }

   /**
    * Counts favorite rows whose status is in statuses. Placeholders 1..n are the statuses.
    */
   @Override
   public Flow observeIds(List statuses) {
      StringBuilder _stringBuilder = d_2.b();
      _stringBuilder.append("\n");
      _stringBuilder.append("        SELECT COUNT(*) FROM dhikrs WHERE status IN (");
      int _inputSize = statuses.size();
      d_2.a(_stringBuilder, _inputSize);
      u_2 _statement = u_2.c(_stringBuilder.append(") AND is_favorite = 1").append("\n").append("    ").toString(), _inputSize);
      int _argIndex = 1;
      for (DhikrStatus _item : (List<DhikrStatus>) statuses) {
         _statement.c0(_argIndex, this.__converters.fromStatus(_item));
         _argIndex++;
      }

      return androidx.room.a_2.a(this.__db, false, new String[]{"dhikrs"}, new Callable<Integer>() {
         @Override
         public Integer call() {
            Cursor _cursor = b_2.c(DhikrDaoImpl.this.__db, _statement, false, null);
            try {
               return _cursor.moveToFirst() && !_cursor.isNull(0) ? Integer.valueOf(_cursor.getInt(0)) : null;
            } finally {
               _cursor.close();
            }
         }

         @Override
         protected void finalize() {
            _statement.h();
         }
      });
   }

   /**
    * Returns the largest modified value, not a row id. max() over an empty table yields NULL,
    * which the isNull check turns into a null Long.
    */
   @Override
   public Long maxRowId() {
      String _sql = "SELECT max(modified) max FROM dhikrs";
      u_2 _statement = u_2.c(_sql, 0);
      this.__db.d();
      Cursor _cursor = b_2.c(this.__db, _statement, false, null);

      try {
         return _cursor.moveToFirst() && !_cursor.isNull(0) ? Long.valueOf(_cursor.getLong(0)) : null;
      } finally {
         _cursor.close();
         _statement.h();
      }
   }

   /**
    * Returns the dhikr with this id if its status is in statuses, together with that date's
    * history and the all-time total. Returns null when no row passes both tests.
    */
   @Override
   public DhikrAndHistoryEntity findByStatus(int dhikrId, List statuses, long today) {
      StringBuilder _stringBuilder = d_2.b();
      _stringBuilder.append("\n");
      _stringBuilder.append("            SELECT dh.*, ifnull(h.amount, 0) as today, ifnull(h.updated_at, 0) as updatedAt, t.total FROM dhikrs dh");
      _stringBuilder.append("\n");
      // History is narrowed to this one dhikr and date inside the subquery, before the LEFT JOIN.
      // A dhikr without a history row for that date still comes back, with today and updatedAt of
      // 0.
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
      d_2.a(_stringBuilder, _inputSize);
      String _sql = _stringBuilder.append(")").append("\n").append("       ").append("\n").append("         AND dh.dhikr_id = ")
            .append("?").append(" LIMIT 1").toString();
      // Placeholder layout follows the SQL text. 1 is the dhikr id inside the history subquery and
      // 2 is the date. 3..n+2 are the statuses, and n+3 is the dhikr id again in the outer WHERE.
      // With two statuses, they take 3 and 4 and the id takes 5, which is also the count passed
      // below. The id is bound twice because it appears twice in the SQL.
      int _argIndex = 3;
      int _idIndex = _inputSize + 3;
      u_2 _statement = u_2.c(_sql, _idIndex);
      long _id = dhikrId;
      _statement.c0(1, _id);
      _statement.c0(2, today);
      for (DhikrStatus _item : (List<DhikrStatus>) statuses) {
         _statement.c0(_argIndex, this.__converters.fromStatus(_item));
         _argIndex++;
      }

      _statement.c0(_idIndex, _id);
      this.__db.d();
      Cursor _cursor = b_2.c(this.__db, _statement, false, null);

      DhikrAndHistoryEntity _result;
      try {
         int _cursorIndexOfDhikrId = a_2.e(_cursor, "dhikr_id");
         int _cursorIndexOfStatus = a_2.e(_cursor, "status");
         int _cursorIndexOfArabic = a_2.e(_cursor, "arabic");
         int _cursorIndexOfPosition = a_2.e(_cursor, "position");
         int _cursorIndexOfModified = a_2.e(_cursor, "modified");
         int _cursorIndexOfAudioUrl = a_2.e(_cursor, "audio_url");
         int _cursorIndexOfAudioFilePath = a_2.e(_cursor, "audio_file_path");
         int _cursorIndexOfText = a_2.e(_cursor, "translation");
         int _cursorIndexOfIsFavorite = a_2.e(_cursor, "is_favorite");
         int _cursorIndexOfDailyGoal = a_2.e(_cursor, "daily_goal");
         int _cursorIndexOfTypes = a_2.e(_cursor, "type");
         int _cursorIndexOfToday = a_2.e(_cursor, "today");
         int _cursorIndexOfUpdatedAt = a_2.e(_cursor, "updatedAt");
         int _cursorIndexOfTotal = a_2.e(_cursor, "total");
         // LIMIT 1 leaves at most one row, so only moveToFirst is needed. An id whose status is
         // outside the list gives null, the same as a missing id.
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
         _statement.h();
      }

      return _result;
   }

   /**
    * Observed form of findByStatus. It emits null while the row is missing or its status is
    * outside the list.
    */
   @Override
   public Flow observeByStatus(int dhikrId, List statuses, long today) {
      StringBuilder _stringBuilder = d_2.b();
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
      d_2.a(_stringBuilder, _inputSize);
      String _sql = _stringBuilder.append(")").append("\n").append("       ").append("\n").append("         AND dh.dhikr_id = ")
            .append("?").append(" LIMIT 1").toString();
      // Same placeholder layout as findByStatus: the id, then the date, then the n statuses, then
      // the id again at n+3, which is also the count.
      int _argIndex = 3;
      int _idIndex = _inputSize + 3;
      u_2 _statement = u_2.c(_sql, _idIndex);
      long _id = dhikrId;
      _statement.c0(1, _id);
      _statement.c0(2, today);
      for (DhikrStatus _item : (List<DhikrStatus>) statuses) {
         _statement.c0(_argIndex, this.__converters.fromStatus(_item));
         _argIndex++;
      }

      _statement.c0(_idIndex, _id);
      return androidx.room.a_2.a(this.__db, false, new String[]{"dhikrs", "history"}, new Callable<DhikrAndHistoryEntity>() {
         @Override
         public DhikrAndHistoryEntity call() {
            Cursor _cursor = b_2.c(DhikrDaoImpl.this.__db, _statement, false, null);

            DhikrAndHistoryEntity _result;
            try {
               int _cursorIndexOfDhikrId = a_2.e(_cursor, "dhikr_id");
               int _cursorIndexOfStatus = a_2.e(_cursor, "status");
               int _cursorIndexOfArabic = a_2.e(_cursor, "arabic");
               int _cursorIndexOfPosition = a_2.e(_cursor, "position");
               int _cursorIndexOfModified = a_2.e(_cursor, "modified");
               int _cursorIndexOfAudioUrl = a_2.e(_cursor, "audio_url");
               int _cursorIndexOfAudioFilePath = a_2.e(_cursor, "audio_file_path");
               int _cursorIndexOfText = a_2.e(_cursor, "translation");
               int _cursorIndexOfIsFavorite = a_2.e(_cursor, "is_favorite");
               int _cursorIndexOfDailyGoal = a_2.e(_cursor, "daily_goal");
               int _cursorIndexOfTypes = a_2.e(_cursor, "type");
               int _cursorIndexOfToday = a_2.e(_cursor, "today");
               int _cursorIndexOfUpdatedAt = a_2.e(_cursor, "updatedAt");
               int _cursorIndexOfTotal = a_2.e(_cursor, "total");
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
                  _result = null;
               }
            } finally {
               _cursor.close();
            }

            return _result;
         }

         @Override
         protected void finalize() {
            _statement.h();
         }
      });
   }

   /**
    * Sets is_favorite to 0 on the row with this dhikrId; no row is removed.
    */
   @Override
   public void deleteByStatus(int dhikrId) {
      this.__db.d();
      k_2 _stmt = this.__preparedStmtOfUnmarkFavoriteSql.b();
      _stmt.c0(1, dhikrId);

      try {
         this.__db.e();

         try {
            _stmt.H();
            this.__db.E();
         } finally {
            this.__db.i();
         }
      } finally {
         this.__preparedStmtOfUnmarkFavoriteSql.h(_stmt);
      }

   }

   /**
    * Writes arabic into the audio_file_path column of the row with dhikrId. A null argument stores
    * NULL there. Placeholder 1 is the value and 2 is the id.
    */
   @Override
   public void updateName(int dhikrId, String arabic) {
      this.__db.d();
      k_2 _stmt = this.__preparedStmtOfUpdateAudioPathSql.b();
      if (arabic == null) {
         _stmt.B0(1);
      } else {
         _stmt.B(1, arabic);
      }

      _stmt.c0(2, dhikrId);

      try {
         this.__db.e();

         try {
            _stmt.H();
            this.__db.E();
         } finally {
            this.__db.i();
         }
      } finally {
         this.__preparedStmtOfUpdateAudioPathSql.h(_stmt);
      }

   }

   /**
    * Sets daily_goal on the row with dhikrId. Placeholder 1 is the goal and 2 is the id, matching
    * the SQL order.
    */
   @Override
   public void updateSize(int dhikrId, long dailyGoal) {
      this.__db.d();
      k_2 _stmt = this.__preparedStmtOfUpdateDailyGoal.b();
      _stmt.c0(1, dailyGoal);
      _stmt.c0(2, dhikrId);

      try {
         this.__db.e();

         try {
            _stmt.H();
            this.__db.E();
         } finally {
            this.__db.i();
         }
      } finally {
         this.__preparedStmtOfUpdateDailyGoal.h(_stmt);
      }

   }
}
