package app.dhikr.data;

import coroutines.Continuation;

/**
 * Data access layer for location storage
 */
public interface LocationRepository {

    /**
     * All three calls take a Continuation and return an untyped Object.
     */
    Object getByTimestamp(long ts, Continuation continuation);

    Object deleteBefore(long ts, Continuation continuation);

    Object findByName(String query, long limit, Continuation continuation);
}
