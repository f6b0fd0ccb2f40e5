package app.data.dao;

import app.quran.model.Favorite;

import java.util.List;

/**
 * Surah persistence. Both the single lookup and the range lookup return a Favorite.
 */
public interface SurahDao {
    List<Favorite> getAllSurahs();

    Favorite getSurah(int surahId);

    Favorite getSurahRange(int startSurahId, int endSurahId);

    void saveSurahs(List<Integer> surahs);
}
