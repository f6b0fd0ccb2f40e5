/*
 * Supplies the AudioTimingTable from DataModule.provideNamesCatalog, null-checked by Dagger; get()
 * takes no arguments and calls provideStore afresh each time.
 */
package app.rendator.di;

import app.dua.AudioTimingTable;

public final class ProgressStoreProvider implements dagger.internal.Factory {
    public static AudioTimingTable provideStore() {
        return (AudioTimingTable) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideNamesCatalog());
    }

    @Override
    public AudioTimingTable get() {
        return provideStore();
    }
}
