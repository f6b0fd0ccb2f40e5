/*
 * Writes and counts rows of the streaks table through Room suspend functions run by
 * CoroutinesRoom.execute. insert adds or replaces one StreakEntity inside its own transaction, and
 * countBetween counts the rows whose time lies in a closed range.
 */
package dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.widget.db.StreakDao;
import data.entity.StreakEntity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of StreakDao over the streaks table (id AUTOINCREMENT, time).
 */
public final class StreakDao_Impl implements StreakDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<StreakEntity> __insertionAdapterOfStreakEntity;

    public StreakDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfStreakEntity = new EntityInsertionAdapter<StreakEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // nullif(?, 0) lets an id of 0 take the next AUTOINCREMENT value.
                return "INSERT OR REPLACE INTO `streaks` (`id`,`time`) VALUES (nullif(?, 0),?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final StreakEntity entity) {
                // An entity with id 0 gets a fresh id through the query's nullif; any other id
                // replaces the row with that id, or is inserted under it when absent.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getStreakTime());
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insert(final StreakEntity streak, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfStreakEntity.insert(streak);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object countBetween(final long from, final long to, final Continuation<? super Integer> $completion) {
        // BETWEEN includes both ends: countBetween(100, 200) counts rows with time 100, 150 or
        // 200, and when from is greater than to no row matches and the result is 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM streaks WHERE time BETWEEN ? AND ?", 2);
        _statement.bindLong(1, from);
        _statement.bindLong(2, to);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
                try {
                    return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
                } finally {
                    _cursor.close();
                    // The statement is acquired on each call and released after its one read,
                    // whether the query succeeds or throws.
                    _statement.release();
                }
            }
        }, $completion);
    }
}
