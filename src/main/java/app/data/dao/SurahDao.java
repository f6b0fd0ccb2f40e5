package app.data.dao;

import app.quran.model.Favorite;

import java.util.List;

/**
 * Favorite persistence. Both the lookup and the add return a Favorite.
 */
public interface SurahDao {
    List<Favorite> getAllFavorites();

    Favorite getFavorite(int index);

    Favorite addFavorite(int surahId, int verseId);

    void deleteFavorites(List<Integer> indices);
}
