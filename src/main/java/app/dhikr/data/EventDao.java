package app.dhikr.data;

import coroutines.Continuation;

public interface EventDao {

    /**
     * The only call; the timestamp is a long and user is an int.
     */
    Object insertEvent(long ts, String name, String details, int user, Continuation continuation);
}
