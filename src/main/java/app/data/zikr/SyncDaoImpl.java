/*
 * Implements SyncDao on a RoomDatabase for the sync table, keyed by jamaat_zikr_id. Insertion and
 * update adapters bind JamaatDhikrSyncEntity fields, storing the user_counted boolean as 1 or 0,
 * and the two queries map rows back by column name, reading that column as true for any nonzero
 * value. Writes run in transactions that commit only when no exception escapes, and the
 * single-entity methods delegate to the insertRecord, insertRecordReturningId and updateRecord
 * helpers.
 */
package app.data.zikr;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.dhikr3.JamaatDhikrSyncEntity;




@SuppressWarnings({"unchecked", "deprecation"})
public final class SyncDaoImpl extends SyncDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<JamaatDhikrSyncEntity> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<JamaatDhikrSyncEntity> updateAdapter;

    public SyncDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<JamaatDhikrSyncEntity>(database) {
            @Override
            protected String createQuery() {
                // OR IGNORE skips a conflicting row, leaving the stored row unchanged.
                return "INSERT OR IGNORE INTO `sync` (`jamaat_zikr_id`,`pending`,`not_synced`,`user_counted`,`synced_at`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final JamaatDhikrSyncEntity entity) {
                bindEntity(statement, entity);
            }

            protected void bindEntity(final SupportSQLiteStatement statement, final JamaatDhikrSyncEntity entity) {
                statement.bindLong(1, entity.getJamaatZikrId());
                statement.bindLong(2, entity.getPending());
                statement.bindLong(3, entity.getNotSynced());
                // SQLite has no boolean column type, so the flag is stored as 1 or 0 and read back
                // with != 0 in the queries below.
                statement.bindLong(4, entity.getUserCounted() ? 1L : 0L);
                statement.bindLong(5, entity.getSyncedAt());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<JamaatDhikrSyncEntity>(database) {
            @Override
            protected String createQuery() {
                // The key is bound again as parameter 6 for the WHERE clause, so an update cannot
                // move a row to a different jamaat_zikr_id.
                return "UPDATE OR ABORT `sync` SET `jamaat_zikr_id` = ?,`pending` = ?,`not_synced` = ?,`user_counted` = ?,`synced_at` = ? WHERE `jamaat_zikr_id` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final JamaatDhikrSyncEntity entity) {
                bindEntity(statement, entity);
            }

            protected void bindEntity(final SupportSQLiteStatement statement, final JamaatDhikrSyncEntity entity) {
                statement.bindLong(1, entity.getJamaatZikrId());
                statement.bindLong(2, entity.getPending());
                statement.bindLong(3, entity.getNotSynced());
                statement.bindLong(4, entity.getUserCounted() ? 1L : 0L);
                statement.bindLong(5, entity.getSyncedAt());
                statement.bindLong(6, entity.getJamaatZikrId());
            }
        };
    }

    @Override
    public long insert(final JamaatDhikrSyncEntity obj) {
        return insertRecordReturningId(obj);
    }

    @Override
    public List insertAll(final List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // One transaction covers all entities; ids are returned in list order, with -1 for
            // rows skipped by OR IGNORE.
            final List result = this.insertionAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void upsert(final JamaatDhikrSyncEntity obj) {
        // Delegates to insertRecord, which runs the inherited upsert inside a transaction.
        insertRecord(obj);
    }

    @Override
    public void upsertAll(final List list) {
        this.database.beginTransaction();
        try {
            // The inherited upsertAll runs inside this transaction, so its writes commit or roll
            // back together.
            super.upsertAll(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(final JamaatDhikrSyncEntity obj) {
        updateRecord(obj);
    }

    @Override
    public void updateAll(final List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Updates every entity by its own key in one transaction; an exception rolls back all
            // of them.
            this.updateAdapter.handleMultiple(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<JamaatDhikrSyncEntity> findPendingBefore(final long values, final Integer n) {
        // Selects rows synced before the given time that either still have pending > 0 or are the
        // row for the given jamaat id. With time 1000 and id 7, a row with synced_at 900 and
        // pending 0 is returned only if its id is 7, and a row with synced_at 1000 is never
        // returned because the comparison is strict.
        final RoomSQLiteQuery c = RoomSQLiteQuery.acquire("SELECT * FROM sync \n        WHERE synced_at < ? AND \n        (pending > 0 OR jamaat_zikr_id = ?)", 2);
        c.bindLong(1, values);
        if (n == null) {
            // A null id binds SQL NULL, and jamaat_zikr_id = NULL is never true, so only the
            // pending > 0 condition can select rows.
            c.bindNull(2);
        } else {
            c.bindLong(2, n.intValue());
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(this.database, c, false, null);
        try {
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "jamaat_zikr_id");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "pending");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "not_synced");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "user_counted");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "synced_at");
            // No matching rows give an empty list, not null.
            final ArrayList<JamaatDhikrSyncEntity> list = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                list.add(new JamaatDhikrSyncEntity(query.getInt(columnIndexOrThrow), query.getLong(columnIndexOrThrow2),
                        query.getLong(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4) != 0,
                        query.getLong(columnIndexOrThrow5)));
            }
            return list;
        } finally {
            query.close();
            // The cursor and query are released in finally on every path, including a
            // missing-column exception.
            c.release();
        }
    }

    @Override
    public JamaatDhikrSyncEntity findByJamaatZikrId(final int jamaatZikrId) {
        // LIMIT 1 returns at most one row; when none matches, the method returns null.
        final RoomSQLiteQuery c = RoomSQLiteQuery.acquire("SELECT * FROM sync \n        WHERE jamaat_zikr_id = ? LIMIT 1", 1);
        c.bindLong(1, jamaatZikrId);
        this.database.assertNotSuspendingTransaction();
        JamaatDhikrSyncEntity result = null;
        final Cursor query = DBUtil.query(this.database, c, false, null);
        try {
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "jamaat_zikr_id");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "pending");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "not_synced");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "user_counted");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "synced_at");
            if (query.moveToFirst()) {
                result = new JamaatDhikrSyncEntity(query.getInt(columnIndexOrThrow), query.getLong(columnIndexOrThrow2),
                        query.getLong(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4) != 0,
                        query.getLong(columnIndexOrThrow5));
            }
            return result;
        } finally {
            query.close();
            c.release();
        }
    }

    // Returns the new row id, or -1 when OR IGNORE skipped the insert.
    public long insertRecordReturningId(final JamaatDhikrSyncEntity obj) {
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

    // Runs the inherited upsert in one transaction so its writes commit together or not at all.
    public void insertRecord(final JamaatDhikrSyncEntity obj) {
        this.database.beginTransaction();
        try {
            super.upsert(obj);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void updateRecord(final JamaatDhikrSyncEntity obj) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(obj);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    // Columns are numbers only, with the boolean mapped by hand, so no type converters are needed.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
