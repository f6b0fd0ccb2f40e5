package app.rendator.di;

import app.dua.AudioTimingTable;

public final class ProgressStoreProvider implements cm.d_2 {
    public static AudioTimingTable provideStore() {
        return (AudioTimingTable) cm.c_2.c(DataModule.INSTANCE.provideNamesCatalog());
    }

    @Override
    public AudioTimingTable get() {
        // Each get() call delegates to provideStore, and this class keeps no instance.
        return provideStore();
    }
}
