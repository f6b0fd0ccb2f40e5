/*
 * Maps one transcription line per global ayat index in quran_transcription, with the book kept as
 * a plain book_id number and not as a foreign object. getAllAyatsOfSurah turns a surah into a
 * range of global indexes through SurahBase and reads the rows in that range;
 * getAllAyatsCountByBookId counts a book's rows.
 */
package com.beltero.android.sajde.models.quran;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "quran_transcription")
public class Transcription {
    public static final String TABLE_NAME = "quran_transcription";

    @DatabaseField(generatedId = true)
    private int rowId;

    @DatabaseField(canBeNull = false, columnName = "book_id")
    private int bookId;

    @DatabaseField(canBeNull = false, columnName = "index")
    private int index;

    @DatabaseField(canBeNull = false, columnName = "text")
    private String text;

    @DatabaseField(columnDefinition = "integer not null", columnName = "modified")
    private long modified;

    Transcription() {
        // needed by ormlite
    }

    public Transcription(int bookId, int index, String text, long modified) {
        this.bookId = bookId;
        this.index = index;
        this.text = text;
        this.modified = modified;
    }

    /**
     * Counts the book's rows with a COUNT query; a SQLException gives 0, and the long count is
     * narrowed to int.
     */
    public static int getAllAyatsCountByBookId(int bookId) {
        RuntimeExceptionDao<Transcription, Integer> dao = App.instance.getDatabaseHelper().getTranscriptionRuntimeDao();
        QueryBuilder<Transcription, Integer> qb = dao.queryBuilder();
        qb.setCountOf(true);
        long result = 0L;
        try {
            qb.setWhere(qb.where().eq("book_id", bookId));
            PreparedQuery<Transcription> query = qb.prepare();
            result = App.instance.getDatabaseHelper().getTranscriptionRuntimeDao().countOf(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (int) result;
    }

    /**
     * The range runs from the surah's start index to its end index, both inclusive: start 8 with a
     * next surah starting at 15 gives rows 8 to 14. For an unknown surahId, getSurahBaseById
     * returns null, so getStartIndex throws outside the try block. Rows are sorted by index, and a
     * SQLException leaves the empty list.
     */
    public static List<Transcription> getAllAyatsOfSurah(int bookId, int surahId) {
        List<Transcription> result = new ArrayList<>();

        SurahBase surahBase = SurahBase.getSurahBaseById(surahId);

        int start = surahBase.getStartIndex();
        // getEndIndex queries the next surah, which takes and releases the database helper once
        // more.
        Integer end = surahBase.getEndIndex();

        try {
            RuntimeExceptionDao<Transcription, Integer> textDao = App.instance.getDatabaseHelper().getTranscriptionRuntimeDao();

            QueryBuilder<Transcription, Integer> qb = textDao.queryBuilder();

            // the last surah has no end index
            Where<Transcription, Integer> where = qb.where()
                    .eq("book_id", bookId)
                    .and().ge("index", start);
            // Without an end, only the lower bound applies, so every row of the book from start
            // onward matches.
            qb.setWhere(end != null ? where.and().le("index", end) : where);

            result = qb.orderBy("index", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            App.instance.releaseDatabaseHelper();
        }

        return result;
    }

    public int getBookId() {
        return bookId;
    }

    public int getIndex() {
        return index;
    }

    public long getModified() {
        return modified;
    }

    public int getRowId() {
        return rowId;
    }

    public String getText() {
        return text;
    }
}
