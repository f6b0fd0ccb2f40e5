package app.data.dao;

import android.util.SparseArray;

/**
 * Returns a SparseArray for the given startIndex.
 */
public interface SparseIndexDao {
    SparseArray<Integer> getSparseIndex(int startIndex);
}
