/*
 * Row type for quran_transcription holding one line of transcription text per book id and index,
 * with its modification time. rowId is not a constructor argument, so a newly built object holds 0
 * there.
 */
package com.beltero.android.sajde.models.quran;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = TranscriptionEntity.TABLE_NAME)
public class TranscriptionEntity {

    public static final String TABLE_NAME = "quran_transcription";

    private int rowId;

    private int bookId;

    private int index;

    private String text;

    private long modified;

    /**
     * ORMLite builds rows through this no-arg constructor before it fills the fields.
     */
    TranscriptionEntity() { }

    public TranscriptionEntity(int bookId, int index, String text, long modified) {
        this.bookId = bookId;
        this.index = index;
        this.text = text;
        this.modified = modified;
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
