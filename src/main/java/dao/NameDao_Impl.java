/*
 * Reads and writes the names table through Room in three styles: blocking calls that first assert
 * they are not inside a suspending transaction, one suspend lookup run by CoroutinesRoom.execute,
 * and Flows from CoroutinesRoom.createFlow that run their query again whenever the names table
 * changes. The writes are a bulk insert and two single-row updates of is_favorite that share
 * runUpdate. The reads share byIdQuery, readOne and readEntities, which turn cursor rows into
 * NameEntity objects with is_favorite as a boolean. One-shot queries release their statement after
 * one read, while each Flow keeps its statement for every rerun.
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

import app.widget.db.NameDao;
import data.entity.NameEntity;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of NameDao over the names table (id, arabic, translation, is_favorite).
 */
public final class NameDao_Impl implements NameDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<NameEntity> __insertionAdapterOfNameEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final SharedSQLiteStatement __preparedStmtOfToggleFavorite;

    public NameDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNameEntity = new EntityInsertionAdapter<NameEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Because of OR REPLACE, re-inserting an existing id overwrites its arabic,
                // translation and favourite flag with the entity's values.
                return "INSERT OR REPLACE INTO `names` (`id`,`arabic`,`translation`,`is_favorite`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final NameEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getArabic());
                statement.bindString(3, entity.getTranslation());
                // The boolean is stored as 1 or 0, which readEntities reads back by testing for
                // non-zero.
                statement.bindLong(4, entity.isFavorite() ? 1 : 0);
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // deleteById keeps the row in place and only sets is_favorite to 0.
                return "UPDATE names SET is_favorite = 0 WHERE id = ?";
            }
        };
        this.__preparedStmtOfToggleFavorite = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // toggleFavorite sets is_favorite to 1 whatever its current value.
                return "UPDATE names SET is_favorite = 1 WHERE id = ?";
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertAll(final List<NameEntity> names) {
        // The whole list goes in one transaction, so a failing row rolls back every row of the
        // call.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfNameEntity.insert(names);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteById(final int id) {
        return runUpdate(__preparedStmtOfDeleteById, id);
    }

    @Override
    public int toggleFavorite(final int id) {
        return runUpdate(__preparedStmtOfToggleFavorite, id);
    }

    /**
     * Binds the id to the single placeholder and returns executeUpdateDelete's count of changed
     * rows, which is 0 when no row has that id. The shared statement is released in the outer
     * finally even when the update throws.
     */
    private int runUpdate(final SharedSQLiteStatement shared, final int id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = shared.acquire();
        _stmt.bindLong(1, id);
        try {
            __db.beginTransaction();
            try {
                final int _result = _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                __db.endTransaction();
            }
        } finally {
            shared.release(_stmt);
        }
    }

    @Override
    public List<Integer> getFavoriteIds() {
        // No ORDER BY is given, so ids come back in whatever order SQLite yields; the list is
        // empty when no row is a favourite.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id FROM names WHERE is_favorite = 1", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_cursor.getInt(0));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public NameEntity getById(final int id) {
        final RoomSQLiteQuery _statement = byIdQuery(id);
        __db.assertNotSuspendingTransaction();
        return readOne(_statement, null);
    }

    @Override
    public Object fetchById(final int id, final Continuation<? super NameEntity> $completion) {
        final RoomSQLiteQuery _statement = byIdQuery(id);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Runs the same query as getById as a suspend call, with the cancellation signal passed
        // down to the cursor query so that a cancelled call can stop the read.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<NameEntity>() {
            @Override
            public NameEntity call() {
                return readOne(_statement, _cancellationSignal);
            }
        }, $completion);
    }

    @Override
    public Flow<NameEntity> getByIdFlow(final int id) {
        final RoomSQLiteQuery _statement = byIdQuery(id);
        // The names table is the one watched: any write to it, such as insertAll or runUpdate,
        // makes the Flow run the query again and emit the row, or null when no row has the id.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"names"}, new Callable<NameEntity>() {
            @Override
            public NameEntity call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<NameEntity> _list = readEntities(_cursor);
                    return _list.isEmpty() ? null : _list.get(0);
                } finally {
                    _cursor.close();
                }
            }

            // Every rerun reuses the statement, so it is released only when the callable is
            // finalized rather than in the finally block.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public int count() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM names", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The count covers every row, favourite or not, and is 0 if the cursor has no first
            // row.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Flow<Integer> getAllFlow() {
        // getAllFlow counts only rows with is_favorite = 1: three favourites among 99 names emit
        // 3, and the count is emitted again after each write to names.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM names WHERE is_favorite = 1", 0);
        return CoroutinesRoom.createFlow(__db, false, new String[] {"names"}, new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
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
    public Flow<List<NameEntity>> getFavoritesFlow() {
        return listFlow("SELECT * FROM names WHERE is_favorite = 1 ORDER BY id");
    }

    @Override
    public Flow<List<NameEntity>> getRecentFlow() {
        return listFlow("SELECT * FROM names ORDER BY id");
    }

    /**
     * listFlow backs both list Flows, giving each its own statement that is reread on every change
     * to names and released in finalize.
     */
    private Flow<List<NameEntity>> listFlow(final String sql) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
        return CoroutinesRoom.createFlow(__db, false, new String[] {"names"}, new Callable<List<NameEntity>>() {
            @Override
            public List<NameEntity> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    return readEntities(_cursor);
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

    /**
     * Binds the id to the only placeholder; the caller owns the returned query and must release
     * it, which readOne does after its read and each Flow leaves to finalize.
     */
    private static RoomSQLiteQuery byIdQuery(final int id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM names WHERE id = ?", 1);
        _statement.bindLong(1, id);
        return _statement;
    }

    /**
     * Returns the first matching row, or null when none matches; signal is null for the blocking
     * getById and set for fetchById.
     */
    private NameEntity readOne(final RoomSQLiteQuery _statement, final CancellationSignal signal) {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, signal);
        try {
            final List<NameEntity> _list = readEntities(_cursor);
            return _list.isEmpty() ? null : _list.get(0);
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Expects a cursor still before its first row, as each caller passes a fresh one; any non-zero
     * is_favorite reads as true.
     */
    private static List<NameEntity> readEntities(final Cursor _cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfArabic = CursorUtil.getColumnIndexOrThrow(_cursor, "arabic");
        final int _cursorIndexOfTranslation = CursorUtil.getColumnIndexOrThrow(_cursor, "translation");
        final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
        final List<NameEntity> _result = new ArrayList<NameEntity>(_cursor.getCount());
        while (_cursor.moveToNext()) {
            _result.add(new NameEntity(
                    _cursor.getInt(_cursorIndexOfId),
                    _cursor.getString(_cursorIndexOfArabic),
                    _cursor.getString(_cursorIndexOfTranslation),
                    _cursor.getInt(_cursorIndexOfIsFavorite) != 0));
        }
        return _result;
    }
}
