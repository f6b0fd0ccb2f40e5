/*
 * Maps java.util.Date fields to a LONG column holding epoch milliseconds for ORMLite. A stored 0
 * is treated the same as NULL, so both read back as a null Date.
 */
package com.beltero.android.sajde.models.persisters;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.LongType;
import com.j256.ormlite.support.DatabaseResults;

import java.sql.SQLException;
import java.util.Date;

public class DateLongPersister extends LongType {
    private static final DateLongPersister singleton = new DateLongPersister();

    protected DateLongPersister() {
        // Declares Date as the Java class this persister handles, stored with the LONG SQL type.
        super(SqlType.LONG, new Class[]{Date.class});
    }

    @Override
    public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos) throws SQLException {
        Long val = results.getLong(columnPos);
        // A zero column value becomes null here, so sqlArgToJava is not handed 0 from a read.
        return val != null && val != 0L ? val : null;
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) {
        // Example: 1000L becomes new Date(1000), while null or 0L becomes null.
        return sqlArg != null && ((Long) sqlArg) != 0L ? new Date((Long) sqlArg) : null;
    }

    public static DateLongPersister getSingleton() {
        return singleton;
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
        // Writes getTime() millis, so a Date exactly at the epoch is stored as 0 and therefore
        // reads back as null.
        return javaObject != null ? ((Date) javaObject).getTime() : null;
    }
}
