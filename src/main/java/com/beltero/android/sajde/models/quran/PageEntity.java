/*
 * Row type for the quran_pages table mapping a page id to a surah and an ayat id. Fields are set
 * once by the constructor and exposed only through getters.
 */
package com.beltero.android.sajde.models.quran;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = PageEntity.TABLE_NAME)
public class PageEntity {

    public static final String TABLE_NAME = "quran_pages";

    private int pageId;

    private SurahBaseEntity surahBase;

    private int ayatId;

    /**
     * Needed by ORMLite, which creates rows through a no-arg constructor before it fills the
     * fields.
     */
    PageEntity() { }

    public PageEntity(int pageId, SurahBaseEntity surahBase, int ayatId) {
        this.pageId = pageId;
        this.surahBase = surahBase;
        this.ayatId = ayatId;
    }

    public int getAyatId() {
        return ayatId;
    }

    public int getPageId() {
        return pageId;
    }

    public SurahBaseEntity getSurahBase() {
        return surahBase;
    }
}
