/*
 * Gives access to ArabicText queries through the ArabicTextDao taken from QuranDB. getInstance
 * lazily builds one shared repository using double-checked locking on a volatile field. The
 * Application passed on later calls is ignored, and the public constructor can still make separate
 * instances. Each read is passed straight to the DAO and runs on the calling thread.
 */
package com.beltero.android.sajde.models.repository;

import android.app.Application;

import com.beltero.android.sajde.models.db.QuranDB;
import com.beltero.android.sajde.models.quran.ArabicText;
import com.beltero.android.sajde.models.quran.dao.ArabicTextDao;

import java.util.List;

public class ArabicTextRepository {
    private ArabicTextDao mArabicTextDao;
    private static volatile ArabicTextRepository INSTANCE;

    public ArabicTextRepository(Application application) {
        QuranDB db = QuranDB.getDatabase(application);
        mArabicTextDao = db.arabicTextDao();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance. volatile makes the finished object visible to other threads.
     */
    public static ArabicTextRepository getInstance(Application app) {
        if (INSTANCE == null) {
            synchronized (ArabicTextRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ArabicTextRepository(app);
                }
            }
        }
        return INSTANCE;
    }

    public List<ArabicText> getAllAyatsOfSurah(int bookId, int surahId) {
        return mArabicTextDao.getAllAyatsOfSurah(bookId, surahId);
    }
}
