package app.storage;

import com.beltero.android.sajde.common.data.model.local.Name;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Local store of Name records. The list queries return Flow, and fetchPage suspends through its
 * Continuation.
 */
public interface LocalDataSource {
    void clear();

    void delete(int i);

    Flow loadAll();

    Flow loadFavorites();

    Flow loadFirst(int i);

    Flow loadRecent();

    void remove(int i);

    Object fetchPage(int i, Continuation continuation);

    Name getName(int i);

    boolean isEmpty();
}
