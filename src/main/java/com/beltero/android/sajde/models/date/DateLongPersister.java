/*
 * Maps java.util.Date fields to a LONG column of epoch milliseconds for ORMLite, with one shared
 * instance handed out by getSingleton. Both reading paths turn a stored null or 0 into a null
 * Date, so a zero timestamp never comes back as a 1970 date.
 */
package com.beltero.android.sajde.models.date;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.LongType;
import com.j256.ormlite.support.DatabaseResults;

import java.sql.SQLException;
import java.util.Date;

public class DateLongPersister extends LongType {
    private static final DateLongPersister singleton = new DateLongPersister();

    protected DateLongPersister() {
        super(SqlType.LONG, new Class[]{Date.class});
    }

    public static DateLongPersister getSingleton() {
        return singleton;
    }

    @Override
    public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos) throws SQLException {
        Long ts = results.getLong(columnPos);
        return (ts == null || ts == 0) ? null : ts;
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) {
        // sqlArg is expected to be a Long, such as one from resultToSqlArg; for example, 1500
        // becomes a Date 1.5 seconds after the epoch.
        return (sqlArg == null || (long) sqlArg == 0) ? null : new Date((Long) sqlArg);
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
        return javaObject == null ? null : ((Date) javaObject).getTime();
    }
}
