/*
 * Row type for the quran_books table, with one record per book holding its metadata, export file
 * names and a modification time. getBookById loads a row by primary key and
 * updateInstalledExportedFile writes one back; both go through the book runtime DAO reached from
 * App.Companion.getDb(). The full constructor turns empty strings into null for the six optional
 * text fields from isbn to installedExportFile.
 */
package com.beltero.android.sajde.models.quran;

import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;

@DatabaseTable(tableName = BookEntity.TABLE_NAME)
public class BookEntity {
    public static final String TABLE_NAME = "quran_books";

    public int bookId;

    public String title;

    public String authors;

    public String description;

    public String publisher;

    public boolean isOriginal;

    public String languageCode;

    public String textDirection;

    public Integer year;

    public String isbn;

    public String image;

    public String imageUrl;

    public String shopUrl;

    public String exportFile;

    public String installedExportFile;

    public boolean status;

    public long modified;

    /**
     * ORMLite builds rows through this no-arg constructor before filling the fields.
     */
    BookEntity() { }

    public static BookEntity getBookById(int bookId) {
        // queryForId returns null when no row has that id.
        return App.Companion.getDb().getDatabaseHelper().getBookRuntimeDao().queryForId(bookId);
    }

    /**
     * Marks the current exportFile as the installed one, so the two fields match after this call.
     */
    public void updateInstalledExportedFile() {
        this.installedExportFile = this.exportFile;
        // update writes every field of this object, so any other unsaved change made to it is
        // persisted too.
        App.Companion.getDb().getDatabaseHelper().getBookRuntimeDao().update(this);
    }

    public BookEntity(int bookId, String title, String authors, String description, String publisher, boolean isOriginal, String languageCode, String textDirection, Integer year, String isbn, String image, String imageUrl, String shopUrl, String exportFile, String installedExportFile, boolean status, long modified) {
        this.bookId = bookId;
        this.title = title;
        this.authors = authors;
        this.description = description;
        this.publisher = publisher;
        this.isOriginal = isOriginal;
        this.languageCode = languageCode;
        this.textDirection = textDirection;
        this.year = year;

        // From here down, an empty string becomes null; title, authors and the other text fields
        // above keep "" as given.
        this.isbn = (isbn != null && !isbn.isEmpty()) ? isbn : null;
        this.image = (image != null && !image.isEmpty()) ? image : null;
        this.imageUrl = (imageUrl != null && !imageUrl.isEmpty()) ? imageUrl : null;
        this.shopUrl = (shopUrl != null && !shopUrl.isEmpty()) ? shopUrl : null;
        this.exportFile = (exportFile != null && !exportFile.isEmpty()) ? exportFile : null;
        this.installedExportFile = (installedExportFile != null && !installedExportFile.isEmpty()) ? installedExportFile : null;
        this.status = status;
        this.modified = modified;
    }
}
