package app.dhikr;

import flags.FlagSet;
import flags.FlagSets;

public enum DhikrTab {
    DASHBOARD,
    CATEGORY,
    FAVORITE;

    /**
     * Lists every constant in declaration order; extend it when adding a tab.
     */
    private static final FlagSet entries = FlagSets.of(new DhikrTab[]{DASHBOARD, CATEGORY, FAVORITE});
}
