/*
 * Reads and writes the leitner_names table through Room as suspend functions, each handed to
 * CoroutinesRoom.execute. The two writes, a bulk insert and an update of one row's box_index, pass
 * true as the transaction flag and wrap their statement in beginTransaction,
 * setTransactionSuccessful and endTransaction. The two reads, a row count and the rows of one
 * box_index, pass false with a cancellation signal and build a fresh query on each call. The
 * insertion adapter and the shared UPDATE statement are made once in the constructor and reused by
 * every call.
 */
package dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.widget.db.LeitnerNameDao;
import data.entity.LeitnerEntity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of LeitnerNameDao over the leitner_names table (id, box_index).
 */
public final class LeitnerNameDao_Impl implements LeitnerNameDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<LeitnerEntity> __insertionAdapterOfLeitnerEntity;

    private final SharedSQLiteStatement __preparedStmtOfSetFavorite;

    public LeitnerNameDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLeitnerEntity = new EntityInsertionAdapter<LeitnerEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Because of OR REPLACE, inserting an id that already exists overwrites that row's
                // box_index instead of failing; within one list, a later entity with the same id
                // wins.
                return "INSERT OR REPLACE INTO `leitner_names` (`id`,`box_index`) VALUES (?,?)";
            }

            // Binds in column order, so the id goes to placeholder 1 and box_index to placeholder
            // 2.
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final LeitnerEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getBoxIndex());
            }
        };
        this.__preparedStmtOfSetFavorite = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Placeholder 1 is the new box_index and placeholder 2 the id, the order in which
                // setFavorite binds them.
                return "UPDATE leitner_names SET box_index = ? WHERE id = ?";
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insertAll(final List<LeitnerEntity> names, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    // insert(names) runs the prepared statement once per entity inside the one
                    // transaction, so if any row throws, endTransaction rolls back every row of
                    // the call.
                    __insertionAdapterOfLeitnerEntity.insert(names);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object setFavorite(final int id, final int boxIndex, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared statement is acquired on each call and released in the outer finally
                // even if the update throws, so later calls can acquire it again. Example:
                // setFavorite(7, 2) sets box_index to 2 on the row with id 7, and changes nothing
                // when no such row exists.
                final SupportSQLiteStatement _stmt = __preparedStmtOfSetFavorite.acquire();
                _stmt.bindLong(1, boxIndex);
                _stmt.bindLong(2, id);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfSetFavorite.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object count(final Continuation<? super Integer> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM leitner_names", 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
                try {
                    // COUNT(*) yields one row, read at column 0; the fallback of 0 covers a cursor
                    // with no first row.
                    return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
                } finally {
                    _cursor.close();
                    // The query object is released after its one run, so each call acquires a new
                    // one.
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getByBoxIndex(final int boxIndex, final Continuation<? super List<LeitnerEntity>> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM leitner_names WHERE box_index = ?", 1);
        _statement.bindLong(1, boxIndex);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LeitnerEntity>>() {
            @Override
            public List<LeitnerEntity> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
                try {
                    // Column indices are looked up by name once, before the loop; a missing column
                    // throws rather than reading the wrong data.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfBoxIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "box_index");
                    // The list is sized to the cursor's row count, and it stays empty when no row
                    // has the given box_index.
                    final List<LeitnerEntity> _result = new ArrayList<LeitnerEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new LeitnerEntity(_cursor.getInt(_cursorIndexOfId), _cursor.getInt(_cursorIndexOfBoxIndex)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }
}
