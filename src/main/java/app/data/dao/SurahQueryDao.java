package app.data.dao;

import com.beltero.android.sajde.api.response.Quran.Surah.SurahsResponse;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Queries by language, modified time and search text, and saves whole responses.
 */
public interface SurahQueryDao {
    long getCount();

    boolean hasSurah(String language);

    List queryBySurah(String language, DateTime time, String query);

    void saveSurahResponse(SurahsResponse response);
}
