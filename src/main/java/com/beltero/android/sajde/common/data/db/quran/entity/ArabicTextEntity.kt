package com.beltero.android.sajde.common.data.db.quran.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One ayah row of quran_text in the Arabic Quran database; ArabicQuranDB_Impl holds its schema.
 */
@Entity(tableName = "quran_text")
data class ArabicTextEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "text_id") val textId: Int,
    @ColumnInfo(name = "index") val index: Int,
    @ColumnInfo(name = "ayat") val ayat: Int,
    @ColumnInfo(name = "book_id") val bookId: Int,
    @ColumnInfo(name = "surah_id") val surahId: Int,
    @ColumnInfo(name = "text") val text: String?,
    @ColumnInfo(name = "notes") val notes: String?,
    @ColumnInfo(name = "modified") val modified: Long,
)
