package app.data.dao;

import android.util.SparseArray;

/**
 * Returns a SparseArray for the given surahId.
 */
public interface SparseIndexDao {
    SparseArray<Integer> getSparseIndex(int surahId);
}
