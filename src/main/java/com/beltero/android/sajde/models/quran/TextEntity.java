/*
 * Row type for quran_text: one ayat's text from one book, with its surah, index, ayat number,
 * notes and modification time. Three static queries go through the text runtime DAO from
 * App.Companion.getDb(). findText runs a paged substring search within a book and maps rows to
 * QuranText through TextMapper, getAllAyatsCountByBookId counts a book's rows, and getAyatByIndex
 * fetches the row at one index. getBookId and getSurahId read through the linked book and surah
 * objects, so those must be set.
 */
package com.beltero.android.sajde.models.quran;

import android.util.Pair;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;

import app.mapper.TextMapper;

import app.quran.QuranText;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

@DatabaseTable(tableName = TextEntity.TABLE_NAME)
public class TextEntity {

    public static final String TABLE_NAME = "quran_text";

    private int textId;

    private BookEntity book;

    private SurahBaseEntity surah;

    private int index;

    private int ayat;

    private String text;

    private String notes;

    private long modified;

    TextEntity() { }

    /**
     * Find text
     *
     * @param bookId id of book
     * @param query search request
     * @param offset number of results to skip
     * @param limit maximum number of results
     * @return pair, first is list of results, second is total count of results (counted only when offset is 0)
     */
    public static Pair<List<QuranText>, Integer> findText(int bookId, String query, long offset, long limit) {
        List<TextEntity> entities;
        List<QuranText> texts = null;
        long count = 0;
        try {
            DateTime.now().getMillis();

            final RuntimeExceptionDao<TextEntity, Integer> dao = App.Companion.getDb().getDatabaseHelper().getTextRuntimeDao();
            QueryBuilder<TextEntity, Integer> queryBuilder = dao.queryBuilder();
            SelectArg queryArgument = new SelectArg();
            // The % wildcards make LIKE match the query anywhere in the text. SelectArg binds it
            // as a parameter, so quotes in the query are not spliced into the SQL, but % or _
            // typed by the user still act as wildcards.
            queryArgument.setValue("%" + query + "%");
            queryBuilder.setWhere(queryBuilder.where().like("text", queryArgument).and().eq("book_id", bookId));
            // Example: offset 20 with limit 20 returns matches 21 to 40.
            entities = queryBuilder.offset(offset).limit(limit).query();
            texts = new ArrayList<>();
            for (int i = 0; i < entities.size(); i++) {
                texts.add(TextMapper.Companion.toText(entities.get(i)));
            }

            // count only at first load
            if (offset == 0) {
                // Counts with the same where clause. Later pages report 0, so callers have to keep
                // the count from the first page.
                count = queryBuilder.countOf();
            }

            texts.size();
            DateTime.now().getMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If an exception happens before the list is created, the pair holds null and 0.
        return new Pair<>(texts, (int) count);
    }

    public static int getAllAyatsCountByBookId(int bookId) {
        final RuntimeExceptionDao<TextEntity, Integer> dao = App.Companion.getDb().getDatabaseHelper().getTextRuntimeDao();
        QueryBuilder<TextEntity, Integer> queryBuilder = dao.queryBuilder();
        // Count mode makes prepare() build a COUNT query instead of a row select.
        queryBuilder.setCountOf(true);
        long count;
        try {
            queryBuilder.setWhere(queryBuilder.where().eq("book_id", bookId));
            // When building the statement fails, the method returns 0, the same result as a book
            // with no rows.
            count = App.Companion.getDb().getDatabaseHelper().getTextRuntimeDao().countOf(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
            count = 0;
        }

        return (int) count;
    }

    public static TextEntity getAyatByIndex(int bookId, int index) {
        TextEntity entity;
        try {
            final RuntimeExceptionDao<TextEntity, Integer> dao = App.Companion.getDb().getDatabaseHelper().getTextRuntimeDao();
            QueryBuilder<TextEntity, Integer> queryBuilder = dao.queryBuilder();
            // queryForFirst gives null when no row matches; an SQL error also returns null, so
            // callers cannot tell the two apart.
            queryBuilder.setWhere(queryBuilder.where().eq("book_id", bookId).and().eq("index", index));
            entity = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }

        return entity;
    }

    public int getBookId() {
        // Throws NullPointerException if book was not set.
        return book.bookId;
    }

    public String getNotes() {
        // Notes that are empty or whitespace only read as null, while the field itself keeps the
        // original text.
        return (this.notes != null && !this.notes.trim().isEmpty()) ? this.notes : null;
    }

    public int getSurahId() {
        return surah.getSurahId();
    }

    public TextEntity(BookEntity book, SurahBaseEntity surah, int index, int ayat, String text, String notes, long modified) {
        this.book = book;
        this.surah = surah;
        this.index = index;
        this.ayat = ayat;
        this.text = text;
        this.notes = notes;
        this.modified = modified;
    }

    public int getAyat() {
        return ayat;
    }

    public BookEntity getBook() {
        return book;
    }

    public int getIndex() {
        return index;
    }

    public long getModified() {
        return modified;
    }

    public SurahBaseEntity getSurahBase() {
        return surah;
    }

    public String getText() {
        return text;
    }

    public int getTextId() {
        return textId;
    }
}
