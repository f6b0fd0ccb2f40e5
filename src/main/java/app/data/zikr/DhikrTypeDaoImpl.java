/*
 * Implements the dhikr type DAO on a RoomDatabase: prepared insert and update adapters bind
 * DhikrTypeEntity fields to the dhikr_types columns, and write methods wrap each operation in a
 * transaction that commits only if no exception escapes. The two observe methods return Flows that
 * re-run their query whenever the listed tables change, mapping cursor rows back to entities by
 * looking up column indexes by name. Single-entity insert and update delegate to
 * insertRecordReturningId and updateRecord.
 */
package app.data.zikr;

import androidx.room.CoroutinesRoom;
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
import java.util.concurrent.Callable;

import app.dhikr3.DhikrTypeAndCountEntity;
import app.dhikr3.DhikrTypeEntity;



import kotlinx.coroutines.flow.Flow;


@SuppressWarnings({"unchecked", "deprecation"})
public final class DhikrTypeDaoImpl extends DhikrTypeDao {
    private final RoomDatabase database;
    // Shared by insert and insertAll; its INSERT OR IGNORE skips a conflicting row instead of
    // failing.
    private final EntityInsertionAdapter<DhikrTypeEntity> insertionAdapter;
    // Shared by update and updateAll; binds the key twice so the WHERE clause matches the entity's
    // own type_id.
    private final EntityDeletionOrUpdateAdapter<DhikrTypeEntity> updateAdapter;

    public DhikrTypeDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<DhikrTypeEntity>(database) {
            @Override
            protected String createQuery() {
                // OR IGNORE leaves an existing conflicting row unchanged, and insertAndReturnId
                // then reports -1 instead of a row id.
                return "INSERT OR IGNORE INTO `dhikr_types` (`type_id`,`name`,`modified`,`translation`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final DhikrTypeEntity entity) {
                bindEntity(statement, entity);
            }

            protected void bindEntity(final SupportSQLiteStatement statement, final DhikrTypeEntity entity) {
                statement.bindLong(1, entity.getType());
                // Nullable text columns are bound with bindNull, since bindString does not accept
                // null.
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                statement.bindLong(3, entity.getModified());
                if (entity.getText() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getText());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DhikrTypeEntity>(database) {
            @Override
            protected String createQuery() {
                // The WHERE key comes from the same entity as the SET value, so an update can
                // never change type_id; an entity whose type_id matches no row updates nothing.
                return "UPDATE OR ABORT `dhikr_types` SET `type_id` = ?,`name` = ?,`modified` = ?,`translation` = ? WHERE `type_id` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final DhikrTypeEntity entity) {
                bindEntity(statement, entity);
            }

            protected void bindEntity(final SupportSQLiteStatement statement, final DhikrTypeEntity entity) {
                statement.bindLong(1, entity.getType());
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                statement.bindLong(3, entity.getModified());
                if (entity.getText() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getText());
                }
                statement.bindLong(5, entity.getType());
            }
        };
    }

    @Override
    public long insert(final DhikrTypeEntity obj) {
        // Inserts one entity in its own transaction and returns the new row id, or -1 if it was
        // skipped.
        return insertRecordReturningId(obj);
    }

    @Override
    public List insertAll(final List list) {
        this.database.assertNotSuspendingTransaction();
        // Every entity goes in under one transaction, so an exception part-way leaves none stored;
        // the returned ids follow list order, with -1 for skipped rows.
        this.database.beginTransaction();
        try {
            final List result = this.insertionAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void upsertAll(final List list) {
        this.database.beginTransaction();
        try {
            // The inherited upsertAll runs inside this transaction, so its writes commit together
            // or roll back together.
            super.upsertAll(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(final DhikrTypeEntity obj) {
        updateRecord(obj);
    }

    @Override
    public void updateAll(final List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handleMultiple runs the update statement once per entity, all inside the one
            // transaction.
            this.updateAdapter.handleMultiple(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Flow observeAll() {
        // The query is acquired once and reused each time the Flow re-runs; it is released only in
        // the Callable's finalize, when the Callable is garbage collected.
        final RoomSQLiteQuery c = RoomSQLiteQuery.acquire("SELECT * FROM dhikr_types", 0);
        // Observing dhikr_types makes the Flow emit a fresh list after writes to that table; false
        // means the query is not wrapped in a transaction.
        return CoroutinesRoom.createFlow(this.database, false, new String[] { "dhikr_types" },
                new Callable<List<DhikrTypeEntity>>() {
                    @Override
                    public List<DhikrTypeEntity> call() {
                        final Cursor query = DBUtil.query(DhikrTypeDaoImpl.this.database, c, false, null);
                        try {
                            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "type_id");
                            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name");
                            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "modified");
                            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "translation");
                            // Sized to the row count; an empty table yields an empty list, not
                            // null.
                            final ArrayList<DhikrTypeEntity> list = new ArrayList<>(query.getCount());
                            while (query.moveToNext()) {
                                final int int1 = query.getInt(columnIndexOrThrow);
                                final String value = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                                final long long1 = query.getLong(columnIndexOrThrow3);
                                final String value2 = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                                list.add(new DhikrTypeEntity(int1, value, long1, value2));
                            }
                            return list;
                        } finally {
                            // Closing in finally frees the cursor even when a column lookup throws
                            // for a missing column.
                            query.close();
                        }
                    }

                    @Override
                    protected void finalize() {
                        c.release();
                    }
                });
    }

    @Override
    public Flow observeWithCounts() {
        // Each type is left-joined to the number of dhikrs whose comma-separated type list
        // contains its type_id, and ifnull turns the NULL of an unmatched join into 0. Commas are
        // added on both sides so ids match whole entries only: a dhikr with type "3,12" becomes
        // ",3,12," and matches '%,12,%' and '%,3,%' but not '%,1,%' or '%,2,%'.
        final RoomSQLiteQuery c = RoomSQLiteQuery.acquire("\n" +
                "            SELECT t1.*, ifnull(t2.count, 0) count FROM dhikr_types t1\n" +
                "            LEFT JOIN \n" +
                "            (SELECT t1.type_id, COUNT(*) count FROM dhikrs dh, dhikr_types t1         \n" +
                "               WHERE ',' || dh.type || ',' LIKE '%,' || t1.type_id || ',%'\n" +
                "               GROUP BY t1.type_id) t2\n" +
                "               ON t1.type_id = t2.type_id\n" +
                "               ", 0);
        // dhikrs is observed too, so adding or removing a dhikr re-emits the counts even when
        // dhikr_types is unchanged.
        return CoroutinesRoom.createFlow(this.database, false, new String[] { "dhikr_types", "dhikrs" },
                new Callable<List<DhikrTypeAndCountEntity>>() {
                    @Override
                    public List<DhikrTypeAndCountEntity> call() {
                        final Cursor query = DBUtil.query(DhikrTypeDaoImpl.this.database, c, false, null);
                        try {
                            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "type_id");
                            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name");
                            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "modified");
                            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "translation");
                            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "count");
                            final ArrayList<DhikrTypeAndCountEntity> list = new ArrayList<>(query.getCount());
                            while (query.moveToNext()) {
                                // count is read from its own column and paired with a
                                // DhikrTypeEntity built from the same row's type columns.
                                final int int1 = query.getInt(columnIndexOrThrow5);
                                final int int2 = query.getInt(columnIndexOrThrow);
                                final String value = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                                final long long1 = query.getLong(columnIndexOrThrow3);
                                final String value2 = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                                list.add(new DhikrTypeAndCountEntity(new DhikrTypeEntity(int2, value, long1, value2), int1));
                            }
                            return list;
                        } finally {
                            query.close();
                        }
                    }

                    @Override
                    protected void finalize() {
                        c.release();
                    }
                });
    }

    public long insertRecordReturningId(final DhikrTypeEntity obj) {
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

    public void updateRecord(final DhikrTypeEntity obj) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(obj);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    // All mapped columns are integers or strings, so no type converters are needed.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
