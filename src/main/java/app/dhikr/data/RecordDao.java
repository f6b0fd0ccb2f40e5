package app.dhikr.data;

import java.util.List;

import coroutines.Continuation;
import app.dhikr.JamaatDhikrSync;

public interface RecordDao {

    Object insertRecord(JamaatDhikrSync record, Continuation continuation);

    Object updateRecord(JamaatDhikrSync record, Continuation continuation);

    /**
     * Insert, update and upsert all take a whole record.
     */
    Object upsertRecord(JamaatDhikrSync record, Continuation continuation);

    /**
     * The id is a boxed Integer here, while the other methods take a primitive int.
     */
    Object getCount(Integer id, Continuation continuation);

    Object deleteRecord(int id, Continuation continuation);

    Object removeAll(List ids, Continuation continuation);

    Object removeById(int id, Continuation continuation);
}
