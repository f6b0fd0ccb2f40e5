/*
 * Local store of Name records. It offers synchronous get, delete, remove, clear and emptiness
 * calls, Flow streams for the count, favorites, recent items and a first item, and a suspending
 * page fetch.
 */
package app.storage;

import com.beltero.android.sajde.common.data.model.local.Name;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface LocalDataSource {
    void clear();

    void delete(int i);

    Flow<Integer> loadAll();

    Flow<List<Name>> loadFavorites();

    Flow<Name> loadFirst(int i);

    Flow<List<Name>> loadRecent();

    void remove(int i);

    Object fetchPage(int i, Continuation<? super Name> continuation);

    Name getName(int i);

    boolean isEmpty();
}
