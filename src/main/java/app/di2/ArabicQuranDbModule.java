/*
 * Supplies the Arabic Quran database for a Context by delegating to DataModule; Dagger's check
 * throws if that result is null.
 */
package app.di2;

import android.content.Context;

import com.beltero.android.sajde.common.data.db.quran.ArabicQuranDB;

public abstract class ArabicQuranDbModule implements dagger.internal.Factory {

    public static ArabicQuranDB provide(Context context) {
        return (ArabicQuranDB) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideArabicQuranDB(context));
    }
}
