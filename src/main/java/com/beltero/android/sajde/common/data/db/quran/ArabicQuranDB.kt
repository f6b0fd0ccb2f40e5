/*
 * Declares the Room database for Arabic Quran text, exposing its DAO, the database file names it
 * knows, and an empty migration from schema 6 to 7.
 */
package com.beltero.android.sajde.common.data.db.quran

import app.quran.data.QuranTextDao
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

abstract class ArabicQuranDB : RoomDatabase() {
    abstract fun getQuranDao(): QuranTextDao

    companion object {
        /**
         * Known file names of the database.
         */
        val databaseNames = listOf(
            "quran_arabic.v3.db",
            "quran_arabic.v2.db",
            "quran_arabic.db",
            "quran.db"
        )

        /**
         * An empty migration lets Room open a version 6 file as version 7 while keeping its data,
         * because the schema is unchanged.
         */
        val migration6To7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // nothing to change between versions 6 and 7
            }
        }
    }
}
