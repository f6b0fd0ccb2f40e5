/*
 * Row type for the quran_hizbs table mapping a hizb id to a surah and an ayat id. Fields are set
 * once by the constructor and exposed only through getters.
 */
package com.beltero.android.sajde.models.quran;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = HizbEntity.TABLE_NAME)
public class HizbEntity {

    public static final String TABLE_NAME = "quran_hizbs";

    private int hizbId;

    private SurahBaseEntity surahBase;

    private int ayatId;

    /**
     * Needed by ORMLite, which creates rows through a no-arg constructor before it fills the
     * fields.
     */
    HizbEntity() { }

    public HizbEntity(int hizbId, SurahBaseEntity surahBase, int ayatId) {
        this.hizbId = hizbId;
        this.surahBase = surahBase;
        this.ayatId = ayatId;
    }

    public int getAyatId() {
        return ayatId;
    }

    public int getHizbId() {
        return hizbId;
    }

    public SurahBaseEntity getSurahBase() {
        return surahBase;
    }
}
