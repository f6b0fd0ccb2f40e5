/*
 * Holds a fixed list of three float levels (0.0, 10.7 and 16.2), built once per instance and
 * returned as is by its getter.
 */
package app.battery.levels;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class BatteryLevels {
    
    private final List<Float> levels = CollectionsKt.listOf(new Float[]{Float.valueOf(0.0f), Float.valueOf(10.7f), Float.valueOf(16.2f)});

    
    public final List<Float> getLevels() {
        return this.levels;
    }
}
