/*
 * Declares two reactive dhikr type queries returned as Flows: every row, and each type paired with
 * a count.
 */
package app.data.zikr;

import app.deletion.DeletionTracker;
import app.dhikr3.DhikrTypeEntity;
import java.util.List;

import app.dhikr3.DhikrTypeAndCountEntity;
import kotlinx.coroutines.flow.Flow;


public abstract class DhikrTypeDao extends DeletionTracker<DhikrTypeEntity> {
    public abstract Flow<List<DhikrTypeEntity>> observeAll();

    public abstract Flow<List<DhikrTypeAndCountEntity>> observeWithCounts();
}
