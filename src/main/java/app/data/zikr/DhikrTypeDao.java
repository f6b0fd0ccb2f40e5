package app.data.zikr;

import app.deletion.DeletionTracker;
import app.dhikr3.DhikrTypeEntity;

import uo.f_2;

public abstract class DhikrTypeDao extends DeletionTracker<DhikrTypeEntity> {
    /**
     * Emits every dhikr type; observeWithCounts also adds how many dhikrs reference each type.
     */
    public abstract f_2 observeAll();

    public abstract f_2 observeWithCounts();
}
