package app.data.dao;

import com.beltero.android.sajde.api.response.Quran.Surah.SurahsResponse;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Queries by surahId from a DateTime start in a given order, and saves whole responses.
 */
public interface SurahQueryDao {
    long getCount();

    boolean hasSurah(String surahId);

    List queryBySurah(String surahId, DateTime start, String order);

    void saveSurahResponse(SurahsResponse response);
}
