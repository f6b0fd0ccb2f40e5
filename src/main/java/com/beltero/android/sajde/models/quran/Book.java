/*
 * Maps one row of the ORMLite table "quran_books", which describes a translation book with its
 * metadata, export file and active status. Each static query borrows the app's database helper and
 * releases it when done. The list form of getBooks builds an optional filter and sorts by title
 * and authors. It then reruns the same query limited to the current language and moves those books
 * to the front. The stream form wraps that local query and SurahRemoteSource.api.getBooks in
 * deferred lambdas and chooses between their results. isInstalled and isUpdateAvailable compare
 * the installed export file with the current one.
 */
package com.beltero.android.sajde.models.quran;

import android.util.SparseArray;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;
import com.beltero.android.sajde.LanguageCodes;
import com.beltero.android.sajde.quran.SurahRemoteSource;
import com.beltero.android.sajde.settings.AppSettings;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import l.b.e;
import l.b.u.f_2;
import l.b.y.a;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

@DatabaseTable(tableName = Book.TABLE_NAME)
public class Book {
    private int bookId;
    private String title;
    private String authors;
    private String description;
    private String publisher;
    private Integer year;
    private boolean isOriginal;
    private String languageCode;
    private String textDirection;
    private String isbn;
    private String image;
    private String imageUrl;
    private String shopUrl;
    private String exportFile;
    private String installedExportFile;
    private boolean status;
    private long modified;

    public final static String TABLE_NAME = "quran_books";

    Book() {}

    public Book(int bookId, String title, String authors, String description, String publisher, boolean is_original,
                String languageCode, String textDirection, Integer year, String isbn, String image, String imageUrl,
                String shopUrl, String exportFile, String installedExportFile, boolean status, long modified) {

        this.bookId                 = bookId;
        this.title                  = title;
        this.authors                = authors;
        this.description            = description;
        this.publisher              = publisher;
        this.isOriginal             = is_original;
        this.languageCode           = languageCode;
        this.textDirection          = textDirection;
        this.year                   = year;
        // Blank optional strings are stored as null, so the installed and update checks only need
        // a null test plus trim. Year is not normalized.
        this.isbn                   = isbn != null && !isbn.isEmpty() ? isbn : null;
        this.image                  = image != null && !image.isEmpty() ? image : null;
        this.imageUrl               = imageUrl != null && !imageUrl.isEmpty() ? imageUrl : null;
        this.shopUrl                = shopUrl != null && !shopUrl.isEmpty() ? shopUrl : null;
        this.exportFile             = exportFile != null && !exportFile.isEmpty() ? exportFile : null;
        this.installedExportFile    = installedExportFile != null && !installedExportFile.isEmpty()
                ? installedExportFile
                : null;
        this.status = status;
        this.modified = modified;
    }

    public String getAuthors() {
        return authors;
    }

    public int getBookId() {
        return bookId;
    }

    public String getDescription() {
        return description;
    }

    public String getExportFile() {
        return exportFile;
    }

    public String getInstalledExportFile() {
        return installedExportFile;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public long getModified() {
        return modified;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public boolean getStatus() {
        return status;
    }

    public String getTextDirection() {
        return textDirection;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleAndAuthors() {
        return title + " | " + authors;
    }

    public boolean hasDescription() {
        return description != null && !description.trim().isEmpty();
    }

    public boolean hasShopUrl() {
        return shopUrl != null && !shopUrl.trim().isEmpty();
    }

    // Checks whether book was installed
    public boolean isInstalled() {
        // Needs a non-blank installed export file that equals the current export file, and the
        // book must have exactly 6236 rows in Text. A book whose export file changed counts as not
        // installed until updateInstalledExportedFile runs.
        return getInstalledExportFile() != null
                && !getInstalledExportFile().trim().isEmpty()
                && getInstalledExportFile().equals(getExportFile())
                && Text.getAllAyatsCountByBookId(bookId) == 6236;
    }

    public boolean isLTR() {
        // Only the exact lowercase string "ltr" counts as left-to-right; any other direction value
        // returns false.
        return getTextDirection().equals("ltr");
    }

    public boolean isUpdateAvailable() {
        // False when nothing has been installed yet. It is true only when something is installed
        // and it differs from the current export file.
        return getInstalledExportFile() != null
                && !getInstalledExportFile().trim().isEmpty()
                && !getInstalledExportFile().equals(getExportFile());
    }

    public void updateInstalledExportedFile() {
        // Marks the current export file as installed and writes the whole row back before
        // releasing the helper.
        this.installedExportFile = this.getExportFile();
        App.instance.getDatabaseHelper().getBookRuntimeDao().update(this);
        App.instance.releaseDatabaseHelper();
    }

    public static Book getBookById(int bookId) {
        RuntimeExceptionDao<Book, Integer> bookDao = App.instance
                .getDatabaseHelper()
                .getBookRuntimeDao();
        // queryForId gives null when no row has this id, and that null is returned as is.
        Book b = bookDao.queryForId(bookId);
        App.instance.releaseDatabaseHelper();
        return b;
    }

    /**
     * A null filter argument means no filter. withInactive false keeps only rows with status true,
     * and withOriginals false drops rows with is_original true. On SQLException the lists stay as
     * they were, so the result may be empty or lack the language priority.
     */
    public static List<Book> getBooks(DateTime modifiedAfter, Boolean withOriginals, Boolean withInactive) {
        List<Book> bookList = new ArrayList<>();
        List<Book> priorityList = new ArrayList<>();
        try {
            RuntimeExceptionDao<Book, Integer> bookDao = App.instance
                    .getDatabaseHelper()
                    .getBookRuntimeDao();
            QueryBuilder<Book, Integer> qb = bookDao.queryBuilder();

            // hasEq records whether a Where has been started, so each later condition is chained
            // with and() instead of starting a new Where that would discard the earlier ones.
            boolean hasEq = false;
            Where<Book, Integer> where = null;
            if(withInactive != null && !withInactive) {
                where = qb.where().eq("status", true);
                hasEq = true;
            }
            if(modifiedAfter != null) {
                if(hasEq)
                    where = where.and().gt("modified", modifiedAfter.getMillis());
                else
                    where = qb.where().gt("modified", modifiedAfter.getMillis());
                hasEq = true;
            }
            if(withOriginals != null && withOriginals != true) {
                if(hasEq)
                    where = where.and().eq("is_original", false);
                else
                    where = qb.where().eq("is_original", false);
                hasEq = true;
            }
            if(hasEq) qb.setWhere(where);

            qb = qb.orderBy("title", true)
                    .orderBy("authors", true);

            bookList = qb.query();

            if(hasEq) {
                // The language condition is appended to the same Where, so the priority query
                // keeps every filter of the first query and only narrows it to the current
                // language.
                qb.setWhere(where.and().eq("language_code", LanguageCodes.getCurrent()));
            } else {
                qb.setWhere(qb.where().eq("language_code", LanguageCodes.getCurrent()));
            }

            priorityList = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            App.instance.releaseDatabaseHelper();
        }

        // Removes each priority book from the full list before prepending, so no book appears
        // twice. For example, sorted books A(en), B(de), C(en) with current language en give [A,
        // C, B].
        for(int i = 0; i < priorityList.size(); i++) {
            ListIterator<Book> iter = bookList.listIterator();
            while(iter.hasNext()) {
                if(iter.next().getBookId() == priorityList.get(i).getBookId()) {
                    iter.remove();
                }
            }
        }

        bookList.addAll(0, priorityList);

        return bookList;
    }

    public static e<List<Book>> getBooks(final boolean remoteOnly,
                                         final boolean ifTsGtLatestLocalTs,
                                         final boolean withOriginals,
                                         final boolean withInactive,
                                         final DateTime startingFrom) {

        // The local and remote sources are wrapped in lambdas, so neither the database query nor
        // the API call runs when the streams are built.
        e<List<Book>> local = e.a(() -> e.d(getBooks(startingFrom, withOriginals, withInactive))
                .b(a.b())
                .a(a.b())
        );

        e<List<Book>> remote = e.a(() -> SurahRemoteSource.api.getBooks(
                        startingFrom,
                        withOriginals,
                        withInactive
                )
                .b()
                .b(a.b())
                .a(a.b())
        );

        // remoteOnly returns the remote source alone and ignores ifTsGtLatestLocalTs.
        if(remoteOnly) {
            return remote;
        }

        if(ifTsGtLatestLocalTs) {
            return e.a(local, remote)
                    .b(a.b())
                    .a(a.b())
                    .a((f_2<List<Book>>) l -> l != null && l.size() > 0)
                    .b(new ArrayList<>())
                    .b();
        }

        return e.a(
                local.c(new ArrayList<>()),
                remote.c(new ArrayList<>()),
                (localBooks, remoteBooks) -> {
                    if(localBooks.size() == 0 && remoteBooks.size() == 0)
                        return new ArrayList<>();
                    else if(remoteBooks.size() > 0)
                        return remoteBooks;
                    else
                        return localBooks;
                }
        )
        .b(a.b())
        .a(a.b())
        .a((f_2<List<Book>>) l -> l != null && l.size() > 0)
        .b(new ArrayList<>())
        .b();
    }

    /**
     * Books are keyed by bookId, and a later book with the same id replaces an earlier one.
     * SparseArray keeps its keys in ascending order, so the language priority order from getBooks
     * is not kept.
     */
    public static SparseArray<Book> getBooksAsSparseArray(DateTime modifiedAfter,
                                                          Boolean withOriginals,
                                                          Boolean withInactive) {

        List<Book> bookList = getBooks(modifiedAfter, withOriginals, withInactive);
        SparseArray<Book> bookArray = new SparseArray<>();

        for(int i = 0; i < bookList.size(); i++) {
            bookArray.put(bookList.get(i).getBookId(), bookList.get(i));
        }

        return bookArray;
    }

    public static Book getCurrentTranslationBook() {
        // Reads the id from the "quran_reading_book_id" preference, using 1 when it is unset. The
        // result is null if no book has that id.
        return getBookById(AppSettings.preferences.getPreferences().getInt("quran_reading_book_id", 1));
    }

    public static DateTime getMaxTSDateTime() {
        long MaxTs = 0;
        try {
            RuntimeExceptionDao<Book, Integer> bookDao = App.instance
                    .getDatabaseHelper()
                    .getBookRuntimeDao();
            QueryBuilder<Book, Integer> qb = bookDao.queryBuilder();
            // Sorting by modified in descending order and taking the first row yields the newest
            // timestamp without loading the whole table.
            Book book = qb.orderBy("modified", false)
                    .queryForFirst();
            if(book != null) {
                MaxTs = book.getModified();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            App.instance.releaseDatabaseHelper();
        }
        // Falls back to epoch zero in UTC when the table is empty or the query fails.
        return new DateTime(MaxTs, DateTimeZone.UTC);
    }
}
