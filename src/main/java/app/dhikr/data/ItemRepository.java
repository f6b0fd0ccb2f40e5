package app.dhikr.data;

import java.util.List;

import coroutines.Continuation;
import flows.Flow;

/**
 * Data access layer for tracker items
 */
public interface ItemRepository {

    Object insertItems(List items, Continuation continuation);

    /**
     * Count and items are exposed as Flows, and insertion takes a Continuation.
     */
    Flow observeCount();

    Flow observeItems();
}
