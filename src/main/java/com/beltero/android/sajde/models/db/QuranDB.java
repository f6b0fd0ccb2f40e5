/*
 * Keeps one process-wide Room database for Quran books and text, built lazily on the first request
 * and upgraded from schema 6 to 7 by a migration step. Every later call returns the same instance,
 * whatever context it passes.
 */
package com.beltero.android.sajde.models.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.beltero.android.sajde.models.quran.dao.ArabicTextDao;
import com.beltero.android.sajde.common.util.StorageHelper;

public abstract class QuranDB extends RoomDatabase {
    /**
     * Volatile so the double-checked lock in getDatabase hands other threads a fully built
     * instance.
     */
    private static volatile QuranDB INSTANCE;
    public static final String DB_NAME = "quran.db";

    /**
     * Registering it lets Room open a version-6 file as version 7 rather than fail for lack of a
     * migration path.
     */
    private static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // No schema changes between versions 6 and 7.
        }
    };

    public static QuranDB getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (QuranDB.class) {
                if (INSTANCE == null) {
                    // Only the application context is handed on, so the long-lived singleton does
                    // not hold a caller's shorter-lived context.
                    INSTANCE = (QuranDB) Room.databaseBuilder(StorageHelper.INSTANCE.getDeviceProtectedContext(context.getApplicationContext()), QuranDB.class, DB_NAME)
                            .addMigrations(MIGRATION_6_7)
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    public abstract ArabicTextDao arabicTextDao();
}
