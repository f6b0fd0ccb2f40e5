/*
 * Row type for the quran_juzs table mapping a juz id to a surah and an ayat id. Fields are set
 * once by the constructor and exposed only through getters.
 */
package com.beltero.android.sajde.models.quran;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = JuzEntity.TABLE_NAME)
public class JuzEntity {

    public static final String TABLE_NAME = "quran_juzs";

    private int juzId;

    private SurahBaseEntity surahBase;

    private int ayatId;

    /**
     * Needed by ORMLite, which creates rows through a no-arg constructor before it fills the
     * fields.
     */
    JuzEntity() { }

    public JuzEntity(int juzId, SurahBaseEntity surahBase, int ayatId) {
        this.juzId = juzId;
        this.surahBase = surahBase;
        this.ayatId = ayatId;
    }

    public int getAyatId() {
        return ayatId;
    }

    public int getJuzId() {
        return juzId;
    }

    public SurahBaseEntity getSurahBase() {
        return surahBase;
    }
}
