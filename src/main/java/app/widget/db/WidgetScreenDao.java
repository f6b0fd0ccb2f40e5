/*
 * Reads and writes WidgetScreen rows in the widget_screen table through Room. insert stores one
 * screen and replaces any row with the same id. deleteById and deleteByIds remove rows and report
 * how many were removed, and getAll and getById map query results back into WidgetScreen objects.
 * Every method calls assertNotSuspendingTransaction on the shared RoomDatabase before touching the
 * database. Writes each open their own transaction, while the two reads run a plain query and free
 * the cursor and query in a finally block. The six columns are bound and read in the same order,
 * with name carried as the int from getNameId.
 */
package app.widget.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import data.entity.WidgetScreen;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Each write runs its statement after beginTransaction() and before endTransaction() in a finally block, and
 * reaches setTransactionSuccessful() only when the statement did not throw.
 */
public final class WidgetScreenDao extends AbstractWidgetScreenDao {
    private final RoomDatabase database;
    /**
     * INSERT OR REPLACE means that inserting a screen whose id already exists overwrites that row
     * instead of failing with a constraint error.
     */
    private final EntityInsertionAdapter<WidgetScreen> insertAdapter;
    /**
     * Compiled once and handed out through acquire() and release(), so deleteById does not
     * recompile its SQL on each call.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    public WidgetScreenDao(RoomDatabase database) {
        this.database = database;
        insertAdapter = new EntityInsertionAdapter<WidgetScreen>(database) {
            @Override
            protected String createQuery() {
                // The six placeholders are filled by bindScreen at positions 1 to 6, and the name
                // column receives getNameId(). update_time is the only value that getAll and
                // getById read back as a long.
                return "INSERT OR REPLACE INTO `widget_screen` (`id`,`width`,`height`,`name`,`background`,`update_time`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, WidgetScreen entity) {
                bindScreen(statement, entity);
            }

            // Binds the entity's columns in the order of the INSERT statement
            protected void bindScreen(SupportSQLiteStatement statement, WidgetScreen screen) {
                statement.bindLong(1, screen.getId());
                statement.bindLong(2, screen.getWidth());
                statement.bindLong(3, screen.getHeight());
                statement.bindLong(4, screen.getNameId());
                statement.bindLong(5, screen.getBackground());
                statement.bindLong(6, screen.getUpdateTime());
            }
        };
        deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM widget_screen WHERE id = ?";
            }
        };
    }

    /**
     * Reports the type converters this DAO depends on; none are needed, since every column maps to
     * an int or a long.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public int deleteById(int id) {
        // The returned count is the number of rows deleted, and it is 0 when no row has that id.
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteByIdStatement.acquire();
        statement.bindLong(1, id);
        int count;
        try {
            database.beginTransaction();
            try {
                count = statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            // This sits in its own outer finally, so the statement from acquire() is passed to release() even
            // when the delete throws.
            deleteByIdStatement.release(statement);
        }
        return count;
    }

    @Override
    public int deleteByIds(List<Integer> ids) {
        database.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM widget_screen WHERE id in (");
        // One placeholder per id
        StringUtil.appendPlaceholders(builder, ids.size());
        // For ids [3, 7] this yields DELETE FROM widget_screen WHERE id in (?,?), which the loop
        // below binds as 3 and 7.
        String sql = builder.append(")").toString();
        SupportSQLiteStatement statement = database.compileStatement(sql);
        // SQLite bind positions start at 1, and each list element takes the next position in
        // iteration order. A null element binds NULL, which no id compares equal to, so it deletes
        // nothing.
        int index = 1;
        for (Integer id : ids) {
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, id.intValue());
            }
            index++;
        }
        // Unlike deleteById, this statement is compiled fresh on each call, because its
        // placeholder count depends on the list size.
        database.beginTransaction();
        int count;
        try {
            count = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // The count is the number of rows whose id matched any list element; a duplicate id in the
        // list does not delete a row twice.
        return count;
    }

    @Override
    public List<WidgetScreen> getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM widget_screen", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        List<WidgetScreen> list;
        // getColumnIndexOrThrow throws if the result lacks an expected column. Because that lookup
        // runs inside the try, the cursor is still closed and the query released.
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int backgroundIndex = CursorUtil.getColumnIndexOrThrow(cursor, "background");
            int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
            // Presized to the cursor's row count; an empty table gives an empty list, never null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int id = cursor.getInt(idIndex);
                int width = cursor.getInt(widthIndex);
                int height = cursor.getInt(heightIndex);
                int name = cursor.getInt(nameIndex);
                int background = cursor.getInt(backgroundIndex);
                long updateTime = cursor.getLong(updateTimeIndex);
                list.add(new WidgetScreen(id, width, height, name, background, updateTime));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public WidgetScreen getById(int id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM widget_screen WHERE id = ?", 1);
        query.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        WidgetScreen screen = null;
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int backgroundIndex = CursorUtil.getColumnIndexOrThrow(cursor, "background");
            int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
            // Only the first row is read. When no row has the id, screen stays null and the method
            // returns null.
            if (cursor.moveToFirst()) {
                int screenId = cursor.getInt(idIndex);
                int width = cursor.getInt(widthIndex);
                int height = cursor.getInt(heightIndex);
                int name = cursor.getInt(nameIndex);
                int background = cursor.getInt(backgroundIndex);
                long updateTime = cursor.getLong(updateTimeIndex);
                screen = new WidgetScreen(screenId, width, height, name, background, updateTime);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return screen;
    }

    @Override
    public void insert(WidgetScreen screen) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(screen);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
