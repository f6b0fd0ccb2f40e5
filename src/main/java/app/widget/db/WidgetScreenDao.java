package app.widget.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import data.entity.WidgetScreen;

import l4.j_2;
import l4.r_2;
import l4.u_2;
import l4.x_2;

import n4.a_2;
import n4.b_2;
import n4.d_2;

import p4.k_2;

/**
 * Each write runs its statement after database.e() and before database.i() in a finally block, and
 * reaches database.E() only when the statement did not throw.
 */
public final class WidgetScreenDao extends AbstractWidgetScreenDao {
    private final r_2 database;
    private final j_2 insertAdapter;
    private final x_2 deleteByIdStatement;

    public WidgetScreenDao(r_2 database) {
        this.database = database;
        insertAdapter = new j_2(database) {
            @Override
            protected String e() {
                // OR REPLACE means that a conflict on a unique or primary key replaces the old row
                // instead of failing, so inserting an existing id overwrites it.
                return "INSERT OR REPLACE INTO `widget_screen` (`id`,`width`,`height`,`name`,`background`,`update_time`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void i(k_2 statement, Object entity) {
                bind(statement, (WidgetScreen) entity);
            }

            // Binds the entity's columns in the order of the INSERT statement
            protected void bind(k_2 statement, WidgetScreen screen) {
                // Indexes are 1-based and must stay in step with the column list in the INSERT
                // above. Swapping two of these lines would silently store values in the wrong
                // columns.
                statement.c0(1, screen.getId());
                statement.c0(2, screen.getWidth());
                statement.c0(3, screen.getHeight());
                statement.c0(4, screen.getName());
                statement.c0(5, screen.getBackground());
                statement.c0(6, screen.getUpdateTime());
            }
        };
        deleteByIdStatement = new x_2(database) {
            @Override
            public String e() {
                return "DELETE FROM widget_screen WHERE id = ?";
            }
        };
    }

    /**
     * This is always empty, since every column is bound and read as a plain int or long.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public int deleteById(int id) {
        database.d();
        k_2 statement = deleteByIdStatement.b();
        statement.c0(1, id);
        int count;
        try {
            database.e();
            try {
                count = statement.H();
                database.E();
            } finally {
                database.i();
            }
        } finally {
            // This sits in its own outer finally, so the statement from b() is passed to h() even
            // when the delete throws.
            deleteByIdStatement.h(statement);
        }
        return count;
    }

    @Override
    public int deleteByIds(List ids) {
        database.d();
        StringBuilder builder = d_2.b();
        builder.append("DELETE FROM widget_screen WHERE id in (");
        // One placeholder per id
        d_2.a(builder, ids.size());
        String sql = builder.append(")").toString();
        // The SQL text changes with the list size, so this statement is built on each call rather
        // than held like deleteByIdStatement.
        k_2 statement = database.f(sql);
        // Binding starts at 1 and advances once per id, null ids included, so each placeholder
        // gets exactly one value in list order.
        int index = 1;
        for (Integer id : (List<Integer>) ids) {
            if (id == null) {
                statement.B0(index);
            } else {
                statement.c0(index, id.intValue());
            }
            index++;
        }
        database.e();
        int count;
        try {
            count = statement.H();
            database.E();
        } finally {
            database.i();
        }
        return count;
    }

    @Override
    public List getAll() {
        u_2 query = u_2.c("SELECT * FROM widget_screen", 0);
        database.d();
        Cursor cursor = b_2.c(database, query, false, null);
        List list;
        try {
            // Column positions are looked up by name once, before the loop, so the column order of
            // SELECT * does not matter.
            int idIndex = a_2.e(cursor, "id");
            int widthIndex = a_2.e(cursor, "width");
            int heightIndex = a_2.e(cursor, "height");
            int nameIndex = a_2.e(cursor, "name");
            int backgroundIndex = a_2.e(cursor, "background");
            int updateTimeIndex = a_2.e(cursor, "update_time");
            // The list is sized from the row count, so it does not need to grow while filling.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int id = cursor.getInt(idIndex);
                int width = cursor.getInt(widthIndex);
                int height = cursor.getInt(heightIndex);
                // name is stored and read as an int, which matches the WidgetScreen constructor.
                int name = cursor.getInt(nameIndex);
                int background = cursor.getInt(backgroundIndex);
                long updateTime = cursor.getLong(updateTimeIndex);
                list.add(new WidgetScreen(id, width, height, name, background, updateTime));
            }
        } finally {
            // Closing in finally releases the cursor even if a lookup or read throws.
            cursor.close();
            query.h();
        }
        return list;
    }

    @Override
    public WidgetScreen getById(int id) {
        u_2 query = u_2.c("SELECT * FROM widget_screen WHERE id = ?", 1);
        query.c0(1, id);
        database.d();
        WidgetScreen screen = null;
        Cursor cursor = b_2.c(database, query, false, null);
        try {
            int idIndex = a_2.e(cursor, "id");
            int widthIndex = a_2.e(cursor, "width");
            int heightIndex = a_2.e(cursor, "height");
            int nameIndex = a_2.e(cursor, "name");
            int backgroundIndex = a_2.e(cursor, "background");
            int updateTimeIndex = a_2.e(cursor, "update_time");
            // Only the first row is used. With no match, screen stays null, so callers must handle
            // a null result.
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
            query.h();
        }
        return screen;
    }

    @Override
    public void insert(WidgetScreen screen) {
        database.d();
        database.e();
        try {
            insertAdapter.k(screen);
            database.E();
        } finally {
            database.i();
        }
    }
}
