/*
 * Maps one row of quran_surahs_base, the fixed data of a surah keyed by its surah number, and
 * converts between an ayat number within a surah and a global ayat index. The conversions read
 * SurahBase objects from QuranPageIndex.instance.getPages(), and getGlobalAyatIndex takes the
 * entry at position surahId - 1. getSurahBaseById and getCount read the table through the DAO and
 * then release the database helper.
 */
package com.beltero.android.sajde.models.quran;

import android.util.Pair;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.quran.QuranPageIndex;

@DatabaseTable(tableName = "quran_surahs_base")
public class SurahBase {
    public static final String TABLE_NAME = "quran_surahs_base";

    public static final int FATIHA = 1;
    public static final int TAUBA = 9;

    @DatabaseField(uniqueIndex = true, canBeNull = false, id = true, columnName = "id")
    private int surahId;

    @DatabaseField(canBeNull = false, columnName = "name")
    private String name;

    @DatabaseField(canBeNull = false, columnName = "ayats_count")
    private int ayatsCount;

    @DatabaseField(canBeNull = false, columnName = "ruku_count")
    private int rukuCount;

    /**
     * Global index of the surah's first ayat; ayat n of the surah sits at startIndex + n - 1.
     */
    @DatabaseField(canBeNull = false, columnName = "start_index")
    private int startIndex;

    @DatabaseField(canBeNull = false, columnName = "revealed_order")
    private int revealedOrder;

    @DatabaseField(canBeNull = false, columnName = "revealed_city")
    private String revealedCity;

    SurahBase() {
        // needed by ormlite
    }

    /**
     * revealedCity must not be null, because equals is called on it. "Meccan" and "Medinan" are
     * stored as "mecca" and "medina", the value isMeccan compares against, and any other value is
     * kept as given.
     */
    public SurahBase(int surahId, String name, int ayats, int ruku, int startIndex, int revealedOrder, String revealedCity) {
        this.surahId = surahId;
        this.name = name;
        this.ayatsCount = ayats;
        this.rukuCount = ruku;
        this.startIndex = startIndex;
        this.revealedOrder = revealedOrder;
        if (revealedCity.equals("Meccan")) {
            revealedCity = "mecca";
        } else
        if (revealedCity.equals("Medinan")) {
            revealedCity = "medina";
        }
        this.revealedCity = revealedCity;
    }

    public static long getCount() {
        RuntimeExceptionDao<SurahBase, Integer> dao = App.instance.getDatabaseHelper().getSurahBaseRuntimeDao();
        long count = dao.countOf();
        App.instance.releaseDatabaseHelper();
        return count;
    }

    /**
     * Returns -1 when ayatId is below 1 or above the surah's ayat count. Otherwise, with
     * startIndex 8 and ayatId 3, it returns 8 + 3 - 1 = 10.
     */
    public static int getGlobalAyatIndex(int surahId, int ayatId) {
        SurahBase surahBase = QuranPageIndex.instance.getPages().get(surahId - 1);
        if (ayatId > surahBase.getAyatsCount() || ayatId < 1) {
            return -1;
        } else {
            return surahBase.getStartIndex() + ayatId - 1;
        }
    }

    /**
     * Inverse of getGlobalAyatIndex, with no range check: global index 10 with startIndex 8 gives
     * ayat 3.
     */
    public static int getLocalAyatIndex(int globalIndex, SurahBase surahBase) {
        return globalIndex - surahBase.getStartIndex() + 1;
    }

    public static SurahBase getSurahBaseById(int id) {
        RuntimeExceptionDao<SurahBase, Integer> surahBaseDao = App.instance.getDatabaseHelper().getSurahBaseRuntimeDao();
        SurahBase result = surahBaseDao.queryForId(id);
        App.instance.releaseDatabaseHelper();
        return result;
    }

    /**
     * Each surah covers the range from its startIndex up to, but not including, the next surah's
     * startIndex, and the last surah runs up to 6300. The loop never exits early, so the last
     * matching range wins, and an index that falls in no range returns surah 1, ayat 1. For
     * example, with start 8, next start 15 and index 10, the result is that surah with ayat 3.
     */
    public static Pair<Integer, Integer> getSurahIdAndAyatIdByIndex(int index) {
        int surahId = 1;
        int ayatId = 1;

        SurahBase base;
        SurahBase nextBase = null;
        for (int i = 0, l = QuranPageIndex.instance.getPages().size(); i < l; i++) {
            base = QuranPageIndex.instance.getPages().get(i);
            int start = base.startIndex;
            // the last surah ends at the upper bound of the global index
            int end = 6300;
            if (i + 1 < l) {
                nextBase = QuranPageIndex.instance.getPages().get(i + 1);
                end = nextBase.startIndex;
            }
            if ((start <= index) && (index < end)) {
                surahId = base.surahId;
                ayatId = index - start + 1;
            }
        }

        return new Pair<>(surahId, ayatId);
    }

    public int getAyatsCount() {
        return ayatsCount;
    }

    /**
     * Returns the last global index of this surah, one below the next surah's start, which is read
     * from the database; a next start of 15 gives 14. Surah 114 has no next surah and returns
     * null, which Transcription treats as having no upper bound.
     */
    public Integer getEndIndex() {
        if (surahId == 114) {
            return null;
        } else {
            SurahBase base = getSurahBaseById(surahId + 1);
            return base.startIndex - 1;
        }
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

    public boolean isMeccan() {
        return getRevealedCity().equals("mecca");
    }
}
