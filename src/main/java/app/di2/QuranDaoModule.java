/*
 * Supplies the QuranTextDao that DataModule's Arabic text DAO method derives from the Arabic Quran
 * database, throwing if that method returns null.
 */
package app.di2;

import com.beltero.android.sajde.common.data.db.quran.ArabicQuranDB;

import app.quran.data.QuranTextDao;

public abstract class QuranDaoModule implements dagger.internal.Factory {

  public static QuranTextDao provide(ArabicQuranDB arabicQuranDB) {
    return (QuranTextDao) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideArabicTextDao(arabicQuranDB));
  }
}
