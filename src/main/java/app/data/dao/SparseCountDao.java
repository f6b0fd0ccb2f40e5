package app.data.dao;

import android.util.SparseArray;

/**
 * Exposes a total count and a SparseArray selected by surahId.
 */
public interface SparseCountDao {
    long getCount();

    SparseArray<Integer> getSparseArray(int surahId);
}
