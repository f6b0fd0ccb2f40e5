/*
 * Implements HistoryDao on a RoomDatabase for the history table: adapters bind DhikrHistoryEntity
 * fields for insert and update, a shared statement deletes by zikr_id, and findByZikrIdAndDate
 * maps at most one row back to an entity. Every write runs inside a transaction that commits only
 * when no exception escapes, and the single-entity methods delegate to the insertRecord,
 * insertRecordReturningId and updateRecord helpers.
 */
package app.data.zikr;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import java.util.Collections;
import java.util.List;

import app.dhikr3.DhikrHistoryEntity;




@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDaoImpl extends HistoryDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<DhikrHistoryEntity> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<DhikrHistoryEntity> updateAdapter;
    // One compiled DELETE statement reused across calls; each use must acquire it and then release
    // it.
    private final SharedSQLiteStatement deleteAdapter;

    public HistoryDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<DhikrHistoryEntity>(database) {
            @Override
            protected String createQuery() {
                // nullif turns a history_id of 0 into NULL, so an entity with id 0 is inserted
                // without an explicit key value; OR IGNORE skips a row that conflicts with an
                // existing one.
                return "INSERT OR IGNORE INTO `history` (`history_id`,`date`,`zikr_id`,`amount`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final DhikrHistoryEntity entity) {
                bindEntity(statement, entity);
            }

            protected void bindEntity(final SupportSQLiteStatement statement, final DhikrHistoryEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getDate());
                statement.bindLong(3, entity.getZikrId());
                statement.bindLong(4, entity.getAmount());
                statement.bindLong(5, entity.getUpdatedAt());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DhikrHistoryEntity>(database) {
            @Override
            protected String createQuery() {
                // history_id is bound again as the WHERE key, so an update matches the row with
                // the entity's own id and never changes that id.
                return "UPDATE OR ABORT `history` SET `history_id` = ?,`date` = ?,`zikr_id` = ?,`amount` = ?,`updated_at` = ? WHERE `history_id` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final DhikrHistoryEntity entity) {
                bindEntity(statement, entity);
            }

            protected void bindEntity(final SupportSQLiteStatement statement, final DhikrHistoryEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getDate());
                statement.bindLong(3, entity.getZikrId());
                statement.bindLong(4, entity.getAmount());
                statement.bindLong(5, entity.getUpdatedAt());
                statement.bindLong(6, entity.getId());
            }
        };
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM history WHERE zikr_id = ?";
            }
        };
    }

    @Override
    public long insert(final DhikrHistoryEntity obj) {
        return insertRecordReturningId(obj);
    }

    @Override
    public List insertAll(final List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All entities go in under one transaction; ids come back in list order, with -1 for
            // any row skipped by OR IGNORE.
            final List result = this.insertionAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void upsert(final DhikrHistoryEntity obj) {
        // Routes through insertRecord, which runs the inherited upsert inside a transaction.
        insertRecord(obj);
    }

    @Override
    public void upsertAll(final List list) {
        this.database.beginTransaction();
        try {
            // The inherited upsertAll commits as one unit; an exception anywhere rolls back every
            // row.
            super.upsertAll(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(final DhikrHistoryEntity obj) {
        updateRecord(obj);
    }

    @Override
    public void updateAll(final List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Each entity is updated by its own history_id, all within one transaction.
            this.updateAdapter.handleMultiple(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteByZikrId(final int zikrId) {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction starts, and the outer finally
        // releases it even when the delete or commit throws, so the shared statement is handed
        // back on every path.
        final SupportSQLiteStatement acquire = this.deleteAdapter.acquire();
        acquire.bindLong(1, zikrId);
        try {
            this.database.beginTransaction();
            try {
                // Deletes every history row with this zikr_id; no match deletes nothing and does
                // not throw.
                acquire.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteAdapter.release(acquire);
        }
    }

    @Override
    public DhikrHistoryEntity findByZikrIdAndDate(final int zikrId, final long date) {
        // LIMIT 1 keeps only the first matching row when several share zikr id and date; the
        // placeholders are zikr_id, then date.
        final RoomSQLiteQuery c = RoomSQLiteQuery.acquire("SELECT * FROM history \n        WHERE zikr_id = ? AND \n        date = ? LIMIT 1", 2);
        c.bindLong(1, zikrId);
        c.bindLong(2, date);
        this.database.assertNotSuspendingTransaction();
        DhikrHistoryEntity result = null;
        final Cursor query = DBUtil.query(this.database, c, false, null);
        try {
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "history_id");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "date");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "zikr_id");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "amount");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "updated_at");
            // No matching row leaves result null, which is what the caller receives.
            if (query.moveToFirst()) {
                result = new DhikrHistoryEntity(query.getInt(columnIndexOrThrow), query.getLong(columnIndexOrThrow2),
                        query.getInt(columnIndexOrThrow3), query.getLong(columnIndexOrThrow4),
                        query.getLong(columnIndexOrThrow5));
            }
            return result;
        } finally {
            query.close();
            // Released after its single use, once the cursor is closed.
            c.release();
        }
    }

    public long insertRecordReturningId(final DhikrHistoryEntity obj) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final long rowId = this.insertionAdapter.insertAndReturnId(obj);
            this.database.setTransactionSuccessful();
            return rowId;
        } finally {
            this.database.endTransaction();
        }
    }

    // Runs the inherited upsert inside one transaction, so any writes it makes commit together.
    public void insertRecord(final DhikrHistoryEntity obj) {
        this.database.beginTransaction();
        try {
            super.upsert(obj);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void updateRecord(final DhikrHistoryEntity obj) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(obj);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    // Every column is a number, so no type converters are needed.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
