/*
 * Maps one ayat text of a book in quran_text, linked to its Book and SurahBase, and queries the
 * table by book. The queries cover substring search with paging, a row count, the ayats of one
 * surah in order, and a lookup by global index. The index column holds the global ayat position
 * and ayat_id holds the number within the surah, which are the two indexes SurahBase converts
 * between.
 */
package com.beltero.android.sajde.models.quran;

import android.util.Pair;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.quran.fragments.SearchFragment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

@DatabaseTable(tableName = "quran_text")
public class Text {
    public static final String TABLE_NAME = "quran_text";

    @DatabaseField(generatedId = true)
    private int textId;

    @DatabaseField(canBeNull = false, foreign = true, index = true, foreignAutoRefresh = true,columnName = "book_id")
    private Book book;

    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, columnName = "surah_id")
    private SurahBase surah;

    /**
     * Global ayat index across the book; getAyatByIndex filters on it and getAllAyatsOfSurah sorts
     * by it.
     */
    @DatabaseField(canBeNull = false, columnName = "index")
    private int index;

    @DatabaseField(canBeNull = false, columnName = "ayat_id")
    private int ayat;

    @DatabaseField(canBeNull = false, columnName = "text")
    private String text;

    @DatabaseField(canBeNull = true, columnName = "notes")
    private String notes;

    @DatabaseField(columnDefinition = "integer not null", columnName = "modified")
    private long modified;

    Text() {
        // needed by ormlite
    }

    /**
     * The globalIndex parameter goes into the index column and the index parameter into ayat_id,
     * so callers pass the global position first.
     */
    public Text(Book book, SurahBase surah, int globalIndex, int index, String text, String notes, long modified) {
        this.book = book;
        this.surah = surah;
        this.index = globalIndex;
        this.ayat = index;
        this.text = text;
        this.notes = notes;
        this.modified = modified;
    }

    /**
     * Finds the book's ayats whose text contains the given string. A null offset turns off both
     * offset and limit and returns every match; for a null offset or any later page the count
     * stays 0. If the query throws, the pair holds a null list and a count of 0.
     */
    public static Pair<List<Text>, Integer> findText(int bookId, String text, Integer offset) {
        List<Text> result = null;
        long resultsCount = 0L;
        try {
            long start = DateTime.now().getMillis();

            RuntimeExceptionDao<Text, Integer> textDao = App.instance.getDatabaseHelper().getTextRuntimeDao();

            QueryBuilder<Text, Integer> qb = textDao.queryBuilder();

            SelectArg s1 = new SelectArg();
            s1.setValue("%" + text + "%");

            qb.setWhere(
                    qb.where()
                            .like("text", s1)
                            .and()
                            .eq("book_id", bookId)
            );

            // For example, offset 20 with a search limit of 20 skips 20 matching rows and returns
            // up to the next 20.
            result = qb.offset(offset == null ? null : Long.valueOf(offset))
                    .limit(offset == null ? null : Long.valueOf(SearchFragment.searchLimit.get())).query();

            // the total count is only needed for the first page
            if (offset != null && offset == 0) {
                resultsCount = qb.countOf();
            }

            long resultSize = result.size();

            long total = DateTime.now().getMillis() - start;
            if (offset != null) {
                int limit = SearchFragment.searchLimit.get();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Pair<>(result, (int) resultsCount);
    }

    /**
     * Counts the book's rows with a COUNT query; a SQLException gives 0, and the long count is
     * narrowed to int.
     */
    public static int getAllAyatsCountByBookId(int bookId) {
        RuntimeExceptionDao<Text, Integer> dao = App.instance.getDatabaseHelper().getTextRuntimeDao();
        QueryBuilder<Text, Integer> qb = dao.queryBuilder();
        qb.setCountOf(true);
        long result = 0L;
        try {
            qb.setWhere(qb.where().eq("book_id", bookId));
            PreparedQuery<Text> query = qb.prepare();
            result = App.instance.getDatabaseHelper().getTextRuntimeDao().countOf(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (int) result;
    }

    /**
     * Returns the surah's ayats for one book, sorted by global index ascending. The list starts
     * empty and stays empty if the query throws, and the helper is released in finally.
     */
    public static List<Text> getAllAyatsOfSurah(int bookId, int surahId) {
        List<Text> result = new ArrayList<>();
        try {
            RuntimeExceptionDao<Text, Integer> textDao = App.instance.getDatabaseHelper().getTextRuntimeDao();

            QueryBuilder<Text, Integer> qb = textDao.queryBuilder();

            qb.setWhere(qb.where()
                    .eq("book_id", bookId)
                    .and()
                    .eq("surah_id", surahId));

            result = qb.orderBy("index", true)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            App.instance.releaseDatabaseHelper();
        }

        return result;
    }

    /**
     * Returns the book's row at the given global index, or null when none exists or the query
     * throws.
     */
    public static Text getAyatByIndex(int bookId, int index) {
        Text result = null;
        try {
            RuntimeExceptionDao<Text, Integer> dao = App.instance.getDatabaseHelper().getTextRuntimeDao();
            QueryBuilder<Text, Integer> qb = dao.queryBuilder();

            qb.setWhere(qb.where()
                    .eq("book_id", bookId)
                    .and()
                    .eq("index", index));

            result = qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    public int getAyatNumber() {
        return ayat;
    }

    public Book getBook() {
        return book;
    }

    public int getIndex() {
        return index;
    }

    public String getNotes() {
        // Notes that are blank after trimming are returned as null, so callers need only one null
        // check.
        return notes != null && !notes.trim().isEmpty() ? notes : null;
    }

    public SurahBase getSurahBase() {
        return surah;
    }

    public String getText() {
        return text;
    }

    public int getTextId() {
        return textId;
    }
}
