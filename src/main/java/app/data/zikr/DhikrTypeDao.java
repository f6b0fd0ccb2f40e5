package app.data.zikr;

import app.deletion.DeletionTracker;
import app.dhikr3.DhikrTypeEntity;
import kotlinx.coroutines.flow.Flow;


public abstract class DhikrTypeDao extends DeletionTracker<DhikrTypeEntity> {
    /**
     * Emits every dhikr type; observeWithCounts also adds how many dhikrs reference each type.
     */
    public abstract Flow observeAll();

    public abstract Flow observeWithCounts();
}
