/*
 * Maps the language-independent part of a zikr (table zikr_personal_base): text, status, sort
 * position, modification time and audio references, which Zikr rows join to. Static helpers read
 * base rows and create or delete the ZikrHistory day counters of a zikr id. The modified value, in
 * epoch millis, drives both the modifiedAfter filter in Zikr queries and the maximum returned by
 * getMaxTSDateTime.
 */
package com.beltero.android.sajde.models.zikr;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

@DatabaseTable(tableName = ZikrBase.TABLE_NAME)
public class ZikrBase {

    public static final String TABLE_NAME = "zikr_personal_base";

    /**----------------------- DB fields ------------------------*/

    private int zikrId;

    /**
     * Matched with IN against the status filters passed to the Zikr queries.
     */
    private short status;

    private String text;

    /**
     * Sort key for Zikr lists; the constructor turns null into 0 so every row has a value to order
     * by.
     */
    private Integer position;

    /**
     * Epoch millis of the last change to this row.
     */
    private long modified;

    private String audio;

    private String audioFilePath;

    ZikrBase() {
    }

    public ZikrBase(int zikrId, short status, String text, Integer position, long modified, String audio, String audioFilePath) {
        this.zikrId = zikrId;
        this.status = status;
        this.text = text;
        this.position = position == null ? 0 : position;
        this.modified = modified;
        this.audio = audio;
        this.audioFilePath = audioFilePath;
    }

    /**
     * Adding 0 to today's counter creates today's history row when it is missing without changing
     * its count, and returns that row.
     */
    public static ZikrHistory createHistory(final int zikrId) {
        return ZikrHistory.increment(zikrId, 0);
    }

    /**
     * Removes every history row of the zikr across all dates; any exception is printed and
     * swallowed.
     */
    public static void deleteHistory(final int zikrId) {
        try {
            DeleteBuilder<ZikrHistory, Integer> builder = App.Companion.getDatabaseHelper().getZikrHistoryRuntimeDao().deleteBuilder();
            builder.where().eq("zikr_id", zikrId);
            builder.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads all base rows and indexes them by zikr id; a later row with the same id would replace
     * an earlier one.
     */
    public static HashMap<Integer, ZikrBase> getAllHashMap() {
        List<ZikrBase> masterAll = App.Companion.getDatabaseHelper().getZikrBaseRuntimeDao().queryForAll();
        HashMap<Integer, ZikrBase> data = new HashMap<>();
        for (int i = 0; i < masterAll.size(); i++) { // Dictionary for fast access.
            data.put(masterAll.get(i).getZikrId(), masterAll.get(i));
        }

        return data;
    }

    /**
     * Reads the row with the largest modified value and returns it as a UTC DateTime; an empty
     * table or a failed query gives epoch zero.
     */
    public static DateTime getMaxTSDateTime() {
        long tsValue = 0L;
        try {
            QueryBuilder<ZikrBase, Integer> builder = App.Companion.getDatabaseHelper().getZikrBaseRuntimeDao().queryBuilder();
            ZikrBase qr = builder.orderBy("modified", false).queryForFirst();
            if (qr != null) {
                tsValue = qr.getModified();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        finally {
            App.Companion.releaseDatabaseHelper();
        }

        return new DateTime(tsValue, DateTimeZone.UTC);
    }

    public static ZikrBase getZikrBaseById(final int zikrId) {
        ZikrBase result = App.Companion.getDatabaseHelper().getZikrBaseRuntimeDao().queryForId(zikrId);
        App.Companion.releaseDatabaseHelper();
        return result;
    }

    public String getAudio() {
        return audio;
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public long getModified() {
        return modified;
    }

    public Integer getPosition() {
        return position;
    }

    public String getText() {
        return text;
    }

    public int getZikrId() {
        return zikrId;
    }

    /**----------------------- Setters ------------------------*/

    public void setAudioFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }

    /** ------------------------ Methods -------------------------*/

    public void updateAudioFilePath(final String localPath) {
        this.audioFilePath = localPath;
        App.Companion.getDatabaseHelper().getZikrBaseRuntimeDao().update(this);
        App.Companion.getDatabaseHelper().getZikrBaseRuntimeDao().refresh(this);
    }
}
