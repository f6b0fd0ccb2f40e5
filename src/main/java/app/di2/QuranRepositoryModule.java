/*
 * Supplies a QuranRepository built by DataModule's Arabic text repository method from the Arabic
 * text DAO; null results throw.
 */
package app.di2;

import app.quran.data.QuranTextDao;
import data.QuranRepository;

public abstract class QuranRepositoryModule implements dagger.internal.Factory {

  public static QuranRepository provide(QuranTextDao arabicTextDao) {
    return (QuranRepository) dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideArabicTextRepository(arabicTextDao));
  }
}
