/*
 * Row type for the quran_bookmarks table pairing an index with its creation time in millis.
 * ORMLite builds rows through the no-arg constructor; callers use the full one.
 */
package com.beltero.android.sajde.models.quran;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = BookmarkEntity.TABLE_NAME)
public class BookmarkEntity {

    public static final String TABLE_NAME = "quran_bookmarks";

    private int index;

    private long created;

    BookmarkEntity() { }

    public BookmarkEntity(int index, long created) {
        this.index = index;
        this.created = created;
    }

    public long getCreated() {
        return created;
    }

    public int getIndex() {
        return index;
    }
}
