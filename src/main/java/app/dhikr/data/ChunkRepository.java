package app.dhikr.data;

import java.util.List;

import coroutines.Continuation;
import app.dhikr.JamaatDhikr;
import app.dhikr.JamaatDhikrAndSync;
import flows.Flow;

/**
 * Data access layer for day chunks
 */
public interface ChunkRepository {

    /**
     * queryChunk and fetchChunk take identical arguments; queryChunk returns a value directly and
     * fetchChunk returns a Flow.
     */
    JamaatDhikrAndSync queryChunk(int slot, List items, long from_epoch, long to_epoch);

    String getNameOf(int item_id);

    Object getAllSync(Continuation continuation);

    Object saveBatch(List list, boolean prune, Continuation continuation);

    Flow observeRange(List items, long from_epoch, long to_epoch);

    /**
     * getVersion returns directly without any Continuation.
     */
    long getVersion();

    void updateRange(int id, long from_epoch, long to_epoch);

    JamaatDhikr getItemAt(int id);

    Flow fetchChunk(int slot, List items, long from_epoch, long to_epoch);
}
