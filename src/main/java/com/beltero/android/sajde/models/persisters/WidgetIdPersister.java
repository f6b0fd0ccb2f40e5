/*
 * Stores a WidgetType field as its integer id in an INTEGER column and rebuilds the WidgetType
 * from that id on read. A single shared instance is exposed through getSingleton for ORMLite to
 * use.
 */
package com.beltero.android.sajde.models.persisters;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.IntegerObjectType;
import com.j256.ormlite.support.DatabaseResults;

import widgettype.WidgetType;

import java.sql.SQLException;

public class WidgetIdPersister extends IntegerObjectType {

    private static final WidgetIdPersister singleton = new WidgetIdPersister();

    /**
     * Private, so the static singleton is the only instance.
     */
    private WidgetIdPersister() {
        super(SqlType.INTEGER, new Class[]{Integer.class});
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
        if (javaObject != null) {
            try {
                // If the cast or getId() throws, the catch writes the default type's id instead of
                // failing the save.
                return ((WidgetType) javaObject).getId();
            } catch (Exception ignore) {
                return WidgetType.Companion.getDefault().getId();
            }
        }
        return null;
    }

    @Override
    public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos) throws SQLException {
        // Returns the raw int from the column; conversion to WidgetType happens in sqlArgToJava.
        return results.getInt(columnPos);
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) {
        if (sqlArg == null) {
            return null;
        }
        Integer id = (Integer) sqlArg;
        // The result for any id is whatever WidgetType.Companion.fromId returns for it.
        return WidgetType.Companion.fromId(id);
    }

    public static WidgetIdPersister getSingleton() {
        return singleton;
    }
}
