/*
 * Row type for quran_surahs_base holding a surah's fixed data: name, ayat and ruku counts, start
 * index, revelation order and city. The constructor rewrites the city labels "Meccan" and
 * "Medinan" as "mecca" and "medina"; "mecca" is the form isMeccan tests.
 */
package com.beltero.android.sajde.models.quran;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = SurahBaseEntity.TABLE_NAME)
public class SurahBaseEntity {

    public static final String TABLE_NAME = "quran_surahs_base";
    public static final int FATIHA = 1;
    public static final int TAUBA = 9;

    private int surahId;

    private String name;

    private int ayatsCount;

    private int rukuCount;

    private int startIndex;

    private int revealedOrder;

    private String revealedCity;

    SurahBaseEntity() { }

    public boolean isMeccan() {
        // Throws NullPointerException if revealedCity is null. Any other value, including a label
        // the constructor did not map, counts as not Meccan.
        return getRevealedCity().equals("mecca");
    }

    public SurahBaseEntity(int surahId, String name, int ayatsCount, int rukuCount, int startIndex, int revealedOrder, String revealedCity) {
        this.surahId = surahId;
        this.name = name;
        this.ayatsCount = ayatsCount;
        this.rukuCount = rukuCount;
        this.startIndex = startIndex;
        this.revealedOrder = revealedOrder;

        // The comparison is exact, so other spellings such as "meccan" pass through unchanged; a
        // null revealedCity throws here.
        if (revealedCity.equals("Meccan")) {
            revealedCity = "mecca";
        } else if (revealedCity.equals("Medinan")) {
            revealedCity = "medina";
        }

        this.revealedCity = revealedCity;
    }

    public int getAyatsCount() {
        return ayatsCount;
    }

    public String getName() {
        return name;
    }

    public String getRevealedCity() {
        return revealedCity;
    }

    public int getRevealedOrder() {
        return revealedOrder;
    }

    public int getRukuCount() {
        return rukuCount;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getSurahId() {
        return surahId;
    }
}
