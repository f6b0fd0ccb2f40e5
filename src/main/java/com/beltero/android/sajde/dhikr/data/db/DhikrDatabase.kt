/*
 * Room database holding five DAO getters, for downloads, history, dhikr types, chunks and sync;
 * callers reach every DAO through these abstract getters.
 */
package com.beltero.android.sajde.dhikr.data.db

import androidx.room.RoomDatabase
import app.data.zikr.ChunkDao
import app.data.zikr.DhikrTypeDao
import app.data.zikr.DownloadDao
import app.data.zikr.HistoryDao
import app.data.zikr.SyncDao

abstract class DhikrDatabase : RoomDatabase() {
    abstract fun getDownloadDao(): DownloadDao

    abstract fun getHistoryDao(): HistoryDao

    abstract fun getDhikrTypeDao(): DhikrTypeDao

    abstract fun getChunkDao(): ChunkDao

    abstract fun getSyncDao(): SyncDao

    companion object
}
