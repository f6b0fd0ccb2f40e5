package app.dhikr.data;

import java.util.List;

import coroutines.Continuation;
import app.dhikr.DhikrAndHistory;
import flows.Flow;

/**
 * Data access layer for Dhikr tracker
 */
public interface TrackerRepository {

    /**
     * Continuation-based calls return Object, while the other calls return their result directly.
     */
    Object updateList(List positioned, boolean items, Continuation continuation);

    void updateName(int id, String new_name);

    void deleteItem(int id);

    /**
     * The Flow-returning methods all take a positions list; several also take long or int bounds.
     */
    Flow loadFor(List positions, long by);

    Object getAll(Continuation continuation);

    Flow loadAll(List positions);

    Flow fetchRange(int by, List positions, long from);

    void updateTime(int id, long time);

    DhikrAndHistory queryItems(int id, List items, long time);

    Object clearAll(Continuation continuation);

    Flow fetchWindow(int from, List positions, long to);

    Flow fetchAll(List positions);

    void setStatus(int id);

    long getLastSyncTime();

    Flow fetchFor(List positions, long time);

    List filterByTime(List items, long time);
}
