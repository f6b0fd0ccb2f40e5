package app.dhikr.data;

import java.util.List;

import coroutines.Continuation;

public interface PageRepository {

    /**
     * Each call takes a Continuation and returns an untyped Object.
     */
    Object saveAll(List items, Continuation continuation);

    Object deleteById(int id, Continuation continuation);

    Object updateTimestamp(int id, long millis, Continuation continuation);
}
