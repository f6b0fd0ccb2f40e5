/*
 * Read access to Juz records: the full list, or one by juzId.
 */
package app.data.dao;

import app.quran.model.Juz;

import java.util.List;

public interface JuzDao {
    List<Juz> getAllJuz();

    Juz getJuz(int juzId);
}
