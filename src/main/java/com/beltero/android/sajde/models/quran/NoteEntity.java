/*
 * Row type for the quran_notes table holding note text for an index and the text's modification
 * time in millis.
 */
package com.beltero.android.sajde.models.quran;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = NoteEntity.TABLE_NAME)
public class NoteEntity {

    /**
     * The constructor does not check text against this 500 limit; the value is for callers to
     * apply before saving.
     */
    public static final int MAX_LENGTH = 500;
    public static final String TABLE_NAME = "quran_notes";

    private int index;

    private String text;

    private long modified;

    /**
     * ORMLite builds rows through this no-arg constructor before it fills the fields.
     */
    NoteEntity() { }

    public NoteEntity(int index, String text, long modified) {
        this.index = index;
        this.text = text;
        this.modified = modified;
    }

    public int getIndex() {
        return index;
    }

    public long getModified() {
        return modified;
    }

    public String getText() {
        return text;
    }
}
