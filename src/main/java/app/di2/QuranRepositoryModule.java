package app.di2;

import app.quran.data.QuranTextDao;
import data.QuranRepository;

public abstract class QuranRepositoryModule implements cm.d_2 {

  /**
   * The cast throws ClassCastException unless the result is a QuranRepository or null.
   */
  public static QuranRepository provide(QuranTextDao arabicTextDao) {
    return (QuranRepository) cm.c_2.c(DataModule.instance.provideArabicTextRepository(arabicTextDao));
  }
}
