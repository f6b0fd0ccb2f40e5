/*
 * Holds the language-independent part of a personal zikr (text, status, position, modified
 * timestamp and audio paths) in zikr_personal_base, with static helpers around it. The history
 * helpers act on ZikrHistoryEntity rows keyed by zikr id. getMaxTSDateTime returns the newest
 * modified value, which is the same kind of timestamp that the modified filter in ZikrEntity
 * queries compares against. Localized ZikrEntity rows point to these rows and reload them on
 * access.
 */
package com.beltero.android.sajde.models.zikr;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

@DatabaseTable(tableName = ZikrBaseEntity.TABLE_NAME)
public class ZikrBaseEntity {

    public static final String TABLE_NAME = "zikr_personal_base";

    private int      zikrId;
    private short    status;
    private String   text;
    private Integer  position;
    private long     modified;
    private String   audio;
    private String   audioFilePath;

    ZikrBaseEntity() {
    }

    /**
     * Incrementing by 0 creates today's history row if it is missing, without changing an existing
     * count.
     */
    public static ZikrHistoryEntity createHistory(int zikrId) {
        return ZikrHistoryEntity.increment(zikrId, 0);
    }

    /**
     * Deletes the zikr's history rows for every date, not just today; any exception is printed and
     * swallowed.
     */
    public static void deleteHistory(int zikrId) {
        try {
            DeleteBuilder<ZikrHistoryEntity, Integer> deleteBuilder = App.Companion.getDb().getDatabaseHelper().getZikrHistoryRuntimeDao().deleteBuilder();
            Where<ZikrHistoryEntity, Integer> where = deleteBuilder.where();
            where.eq("zikr_id", zikrId);

            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If two rows had the same zikrId, the later one in query order would replace the earlier one
     * in the map.
     */
    public static HashMap<Integer, ZikrBaseEntity> getAllHashMap() {

        RuntimeExceptionDao<ZikrBaseEntity, Integer> dao = App.Companion.getDb().getDatabaseHelper().getZikrBaseRuntimeDao();
        List<ZikrBaseEntity> zikrs = dao.queryForAll();

        HashMap<Integer, ZikrBaseEntity> map = new HashMap<>();
        for (int i = 0; i < zikrs.size(); i++) {
            map.put(zikrs.get(i).getZikrId(), zikrs.get(i));
        }

        return map;
    }

    /**
     * Takes the row with the largest modified value by sorting in descending order. An empty table
     * or a SQL error gives epoch 0 in UTC, so a later "modified after" filter lets every row
     * through.
     */
    public static DateTime getMaxTSDateTime() {
        long value = 0;
        try {
            RuntimeExceptionDao<ZikrBaseEntity, Integer> dao = App.Companion.getDb().getDatabaseHelper().getZikrBaseRuntimeDao();
            QueryBuilder<ZikrBaseEntity, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("modified", false);
            ZikrBaseEntity zikr = queryBuilder.queryForFirst();

            if (zikr != null) {
                value = zikr.getModified();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new DateTime(value, DateTimeZone.UTC);
    }


    public static ZikrBaseEntity getZikrBaseById(int zikrId) {
        RuntimeExceptionDao<ZikrBaseEntity, Integer> dao = App.Companion.getDb().getDatabaseHelper().getZikrBaseRuntimeDao();

        return dao.queryForId(zikrId);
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

    /**
     * Only changes the in-memory field; use updateAudioFilePath to persist it.
     */
    public void setAudioFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }

    /**
     * Writes the whole row and then reloads it, so the object matches what the database stored.
     */
    public void updateAudioFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
        RuntimeExceptionDao<ZikrBaseEntity, Integer> dao = App.Companion.getDb().getDatabaseHelper().getZikrBaseRuntimeDao();
        dao.update(this);
        dao.refresh(this);
    }

    public ZikrBaseEntity(int zikrId, short status, String text, Integer position, long modified, String audio, String audioFilePath) {
        this.zikrId = zikrId;
        this.status = status;
        this.text = text;
        // A null position is stored as 0, which matters because _getZikrs in ZikrEntity sorts by
        // position.
        this.position = position != null ? position : 0;
        this.modified = modified;
        this.audio = audio;
        this.audioFilePath = audioFilePath;
    }
}
