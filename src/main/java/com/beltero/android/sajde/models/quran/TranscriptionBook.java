/*
 * Describes one transcription book. Five parallel static arrays list the three bundled books, with
 * title, language, code, id and file at the same position in each array. isInstalled asks
 * TranscriptionDao how many ayat rows exist for this id and counts the book as installed only on
 * an exact match with 6236.
 */
package com.beltero.android.sajde.models.quran;

import com.beltero.android.sajde.models.quran.dao.TranscriptionDao;

public class TranscriptionBook {

    public static final int ID_ENGLISH = 1;

    private int id;
    private String languageTitle;
    private String title;
    private String languageCode;
    private String file;

    public TranscriptionBook(int id, String languageTitle, String title, String languageCode, String file) {
        this.id = id;
        this.languageTitle = languageTitle;
        this.title = title;
        this.languageCode = languageCode;
        this.file = file;
    }

    public boolean isInstalled() {
        // Any other count, whether lower from a partial import or higher from duplicate rows,
        // reads as not installed.
        return TranscriptionDao.Companion.getAllAyatsCountByBookId(getId()) == 6236;
    }

    /**
     * Entries at one index describe the same book, so adding a book means appending to all five
     * arrays in the same order. Example: index 1 is id "2", code "kk", file "translit.kk.csv.gzz".
     */
    private static final String[] transcription_language_title = new String[]{"English", "Қазақша", "Русский"};
    private static final String[] transcription_title = new String[]{"Latin", "Кирил", "Кириллица"};
    private static final String[] transcription_language_code = new String[]{"en", "kk", "ru"};
    private static final String[] transcription_id = new String[]{"1", "2", "3"};
    private static final String[] transcription_file = new String[]{"translit.en.csv.gzz", "translit.kk.csv.gzz", "translit.ru.csv.gzz"};

    public static String[] getTranscriptionFiles() {
        // Returns the array itself, so a caller writing into it changes the shared list for every
        // user.
        return transcription_file;
    }

    public static String[] getTranscriptionIds() {
        return transcription_id;
    }

    public static String[] getTranscriptionLanguageCodes() {
        return transcription_language_code;
    }

    public static String[] getTranscriptionLanguageTitles() {
        return transcription_language_title;
    }

    public static String[] getTranscriptionTitles() {
        return transcription_title;
    }

    public String getFile() {
        return file;
    }

    public int getId() {
        return id;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLanguageTitle() {
        return languageTitle;
    }

    public String getTitle() {
        return title;
    }
}
