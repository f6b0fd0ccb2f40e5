/*
 * Row type for quran_surahs holding a surah's title, translated title and notes in one language,
 * linked to its SurahBaseEntity. The constructor also fills lower-cased copies of both titles for
 * searching. surahId is not a constructor argument.
 */
package com.beltero.android.sajde.models.quran;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = SurahEntity.TABLE_NAME)
public class SurahEntity {

    public static final String TABLE_NAME = "quran_surahs";

    private int surahId;

    private SurahBaseEntity surahBase;

    private String languageCode;

    private String title;

    private String titleSearch;

    private String titleTranslation;

    private String titleTranslationSearch;

    private String notes;

    private long modified;

    /**
     * ORMLite builds rows through this no-arg constructor before it fills the fields.
     */
    SurahEntity() {
    }

    public SurahEntity(SurahBaseEntity surahBase, String languageCode, String title, String titleTranslation, String notes, long modified) {
        this.surahBase = surahBase;
        this.languageCode = languageCode;
        this.title = title;
        // title must be non-null or this throws; toLowerCase() uses the default locale.
        this.titleSearch = title.toLowerCase();
        this.titleTranslation = (titleTranslation != null && !titleTranslation.isEmpty()) ? titleTranslation : null;
        // This check tests only for null, so an empty translation becomes null in titleTranslation
        // but stays "" here.
        this.titleTranslationSearch = (titleTranslation != null) ? titleTranslation.toLowerCase() : null;
        this.notes = notes;
        this.modified = modified;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public long getModified() {
        return modified;
    }

    public String getNotes() {
        return notes;
    }

    public SurahBaseEntity getSurahBase() {
        return surahBase;
    }

    public int getSurahId() {
        return surahId;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleSearch() {
        return titleSearch;
    }

    public String getTitleTranslation() {
        return titleTranslation;
    }

    public String getTitleTranslationSearch() {
        return titleTranslationSearch;
    }
}
