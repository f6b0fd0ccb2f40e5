package app.di2;

import com.beltero.android.sajde.common.data.db.quran.ArabicQuranDB;

import app.quran.data.QuranTextDao;

public abstract class QuranDaoModule implements cm.d_2 {

  /**
   * The cast throws ClassCastException unless the result is a QuranTextDao or null.
   */
  public static QuranTextDao provide(ArabicQuranDB arabicQuranDB) {
    return (QuranTextDao) cm.c_2.c(DataModule.instance.provideArabicTextDao(arabicQuranDB));
  }
}
