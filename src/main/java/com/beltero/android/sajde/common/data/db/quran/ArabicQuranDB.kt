package com.beltero.android.sajde.common.data.db.quran

import app.quran.data.QuranTextDao
import l4.r_2
import m4.b_2
import p4.g_2

abstract class ArabicQuranDB : r_2() {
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

        val migration6To7 = object : b_2(6, 7) {
            override fun a(database: g_2) {
                // nothing to change between versions 6 and 7
            }
        }
    }
}
