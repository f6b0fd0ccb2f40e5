package app.di2;

import android.content.Context;

import com.beltero.android.sajde.common.data.db.quran.ArabicQuranDB;

public abstract class ArabicQuranDbModule implements cm.d_2 {

    /**
     * The cast throws ClassCastException unless the result is an ArabicQuranDB or null.
     */
    public static ArabicQuranDB provide(Context context) {
        return (ArabicQuranDB) cm.c_2.c(DataModule.instance.provideArabicQuranDb(context));
    }
}
