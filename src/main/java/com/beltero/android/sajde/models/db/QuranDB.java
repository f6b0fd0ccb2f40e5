package com.beltero.android.sajde.models.db;

import android.content.Context;

import androidx.room.g_2;
import androidx.room.h_2;

import com.beltero.android.sajde.models.quran.dao.ArabicTextDao;
import com.beltero.android.sajde.r0.o_2;

public abstract class QuranDB extends h_2 {
    private static QuranDB INSTANCE;
    public static final String DB_NAME = "quran.db";

    /**
     * Registered so a version 6 file is carried to version 7 as is; the body runs no SQL.
     */
    private static final androidx.room.m.a MIGRATION_6_7 = new androidx.room.m.a(6, 7) {
        @Override
        public void migrate(g.s.a.b database) {
            // No schema changes between versions 6 and 7.
        }
    };

    /**
     * Double-checked lazy creation of one shared instance, built from the application context
     * rather than the caller's.
     */
    public static QuranDB getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (QuranDB.class) {
                if (INSTANCE == null) {
                    INSTANCE = (QuranDB) g_2.a(o_2.b_3.a(context.getApplicationContext()), QuranDB.class, DB_NAME)
                            .a(MIGRATION_6_7)
                            .a();
                }
            }
        }
        return INSTANCE;
    }

    public abstract ArabicTextDao arabicTextDao();
}
