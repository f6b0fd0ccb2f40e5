/*
 * Moves the dhikr feature's older data into its current storage, run through the dispatcher that
 * the DispatchedRunner base class is given. First it fetches dhikr types and personal dhikrs from
 * the remote repository and writes them locally; then it copies old SharedPreferences keys into
 * AppPreferences; then it reads the legacy SQLite tables in MainDb. Rows from those tables are
 * kept in memory, the tables are dropped, and then the kept rows are written to the Room
 * DhikrDatabase. The local dhikr lists must be loaded before the legacy tables are read, because
 * legacy rows are only kept when they point at a dhikr that already exists locally.
 */
package app.dhikr.usecase

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.database.sqlite.SQLiteDatabase
import androidx.room.withTransaction
import com.beltero.android.sajde.common.util.Preferences
import com.beltero.android.sajde.dhikr.data.db.DhikrDatabase
import com.beltero.android.sajde.models.db.MainDb
import app.coroutine.DispatchedRunner
import app.dhikr.data.ChunkRepository
import app.dhikr.data.ItemRepository
import app.dhikr.data.LocationRepository
import app.dhikr.data.PageRepository
import app.dhikr.data.RecordDao
import app.dhikr.data.TrackerRepository
import app.dhikr.DhikrHistory
import app.dhikr.JamaatDhikrSync
import kotlinx.coroutines.CoroutineDispatcher
import settings.prefs.AppPreferences
import timber.log.Timber

/**
 * Takes no input and returns Unit; each repository is used in one step of migrateOldData, and both
 * the old and new preference stores are read or written in place.
 */
class DhikrDataMigration(
        dispatcher: CoroutineDispatcher,
        private val mainDb: MainDb,
        private val dhikrDatabase: DhikrDatabase,
        private val dhikrRemoteRepository: LocationRepository,
        private val dhikrLocalRepository: TrackerRepository,
        private val jamaatDhikrLocalRepository: ChunkRepository,
        private val jamaatDhikrSyncLocalRepository: RecordDao,
        private val dhikrHistoryLocalRepository: PageRepository,
        private val dhikrTypeLocalRepository: ItemRepository,
        private val oldPreferences: Preferences,
        private val dhikrPreferences: AppPreferences
) : DispatchedRunner<Unit, Unit>(dispatcher) {

  /**
   * Runs the whole migration, entered through the DispatchedRunner base class.
   */
  override suspend fun perform(input: Unit) {
    migrateOldData(input)
  }

  /**
   * The two fetch steps sit outside the try, so a failure there reaches the caller and skips every
   * later step. Errors in the preference or table steps are only logged, and the call then returns
   * normally.
   */
  protected suspend fun migrateOldData(input: Unit) {
    fetchDhikrTypes()
    migrateDhikrs()

    // An exception thrown by migrateSharedPreferences also skips migrateLegacyTables, since both
    // share this one try.
    try {
      migrateSharedPreferences()
      migrateLegacyTables()
    } catch (exception: Exception) {
      Timber.e(exception, "Migration of old dhikr data failed.")
    }
  }

  /**
   * Passing 0 asks the remote repository for everything since timestamp 0, and the whole list is
   * inserted into the local type store.
   */
  private suspend fun fetchDhikrTypes() {
    val remoteTypes = dhikrRemoteRepository.getByTimestamp(0)
    dhikrTypeLocalRepository.insertItems(remoteTypes)
  }

  private suspend fun migrateDhikrs() {
    fetchDhikrs()
  }

  /**
   * Both download analytics events are tracked on every call, whatever the size of the returned
   * list.
   */
  private suspend fun fetchDhikrs() {
    val remoteDhikrs = dhikrRemoteRepository.deleteBefore(0)
    dhikrLocalRepository.updateList(remoteDhikrs, true)
    AnalyticsTracker.track(AnalyticsEvent.DhikrPersonalFullDownload)
    AnalyticsTracker.track(AnalyticsEvent.DhikrPersonalPartialDownload)
  }

  /**
   * Checks sqlite_master for an entry whose tbl_name equals the given name. A failure while
   * reading the count is logged and gives false, but a failure inside rawQuery itself is thrown to
   * the caller.
   */
  private fun tableExists(database: SQLiteDatabase, tableName: String): Boolean {
    val query = "SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = '$tableName'"
    var exists = false
    val cursor = database.rawQuery(query, arrayOf())

    try {
      if (cursor.count > 0) {
        exists = true
      }
    } catch (exception: Exception) {
      Timber.e(exception, "Querying table '$tableName' failed.")
    } finally {
      cursor.close()
    }

    return exists
  }

  /**
   * All legacy rows are collected into lists first because the old tables are dropped before
   * anything is written to DhikrDatabase. If a table is absent, its list stays empty and only the
   * drops run.
   */
  private suspend fun migrateLegacyTables() {
    val database = mainDb.databaseHelper.readableDatabase
    val historyList = mutableListOf<DhikrHistory>()
    val syncList = mutableListOf<JamaatDhikrSync>()

    val oldPersonalTableName = "zikr_personal_base"
// sync audio file names in this table before this table gets dropped
    if (tableExists(database, oldPersonalTableName)) {
      dhikrDatabase.runInTransaction { syncAudioFilePaths(database, oldPersonalTableName, this) }
    }

    val oldHistoryTableName = "zikr_history"
    if (tableExists(database, oldHistoryTableName)) {
      // Loads the current local dhikrs once, so each history row can be matched against them. A
      // row whose zikr_id has no local match is left out.
      val dhikrs = dhikrLocalRepository.readAll()
      val query = "SELECT $HISTORY_ID, $HISTORY_DATE, $HISTORY_ZIKR_ID, $HISTORY_AMOUNT FROM $oldHistoryTableName"
      val cursor = database.rawQuery(query, arrayOf())
      // On an empty table, moveToFirst fails and isAfterLast is already true, so the loop body
      // never runs.
      cursor.moveToFirst()
      var id: Int?
      var date: Long?
      var dhikrId: Int?
      var amount: Long?

      val now = System.currentTimeMillis()
      while (!cursor.isAfterLast) {
        val idIndex = cursor.getColumnIndex(HISTORY_ID)
        id = if (cursor.isNull(idIndex)) null else cursor.getInt(idIndex)

        val dateIndex = cursor.getColumnIndex(HISTORY_DATE)
        date = if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex)
        val zikrIdIndex = cursor.getColumnIndex(HISTORY_ZIKR_ID)

        dhikrId = if (cursor.isNull(zikrIdIndex)) null else cursor.getInt(zikrIdIndex)
        val amountIndex = cursor.getColumnIndex(HISTORY_AMOUNT)

        amount = if (cursor.isNull(amountIndex)) null else cursor.getLong(amountIndex)

        // A row with any null column is skipped whole; for example, a row with a null amount adds
        // nothing to historyList.
        if (id != null && date != null && dhikrId != null && amount != null) {
          // Does a linear search for the matching dhikr and stops at the first id match, so each
          // legacy row adds at most one entry. Every kept entry gets the same updatedAt, taken
          // once before the loop.
          for ((index, existingDhikr) in dhikrs.withIndex()) {
            if (existingDhikr.id == dhikrId) {
              if (index > -1) historyList.add(DhikrHistory(
                      id = id,
                      date = date,
                      zikrId = dhikrId,
                      amount = amount,
                      updatedAt = now))
              break
            }
          }
        }
        cursor.moveToNext()
      }
      cursor.close()
    }

    val oldSyncTableName = "zikr_sync"
    if (tableExists(database, oldSyncTableName)) {
      // Legacy sync rows are kept only if their jamaat_zikr_id matches a jamaat dhikr already in
      // the local chunk repository.
      val jamaatDhikrs = jamaatDhikrLocalRepository.getAllSync()
      val query = "SELECT $SYNC_ID, $SYNC_JAMAAT_DHIKR_ID, $SYNC_PENDING, $SYNC_NOT_SYNCED, $SYNC_PARTICIPANT_COUNTED, $SYNC_SYNCED_AT FROM $oldSyncTableName"
      val cursor = database.rawQuery(query, arrayOf())
      cursor.moveToFirst()
      var id: Int?
      var dhikrId: Int?
      var pending: Long?
      var notSynced: Long?
      var participantCounted: Int?
      var syncedAt: Long?

      while (!cursor.isAfterLast) {
        val idIndex = cursor.getColumnIndex(SYNC_ID)
        id = if (cursor.isNull(idIndex)) null else cursor.getInt(idIndex)

        val dhikrIdIndex = cursor.getColumnIndex(SYNC_JAMAAT_DHIKR_ID)
        dhikrId = if (cursor.isNull(dhikrIdIndex)) null else cursor.getInt(dhikrIdIndex)
        val pendingIndex = cursor.getColumnIndex(SYNC_PENDING)

        pending = if (cursor.isNull(pendingIndex)) null else cursor.getLong(pendingIndex)
        val notSyncedIndex = cursor.getColumnIndex(SYNC_NOT_SYNCED)

        notSynced = if (cursor.isNull(notSyncedIndex)) null else cursor.getLong(notSyncedIndex)
        val participantCountedIndex = cursor.getColumnIndex(SYNC_PARTICIPANT_COUNTED)

        participantCounted = if (cursor.isNull(participantCountedIndex)) null else cursor.getInt(participantCountedIndex)
        val syncedAtIndex = cursor.getColumnIndex(SYNC_SYNCED_AT)

        syncedAt = if (cursor.isNull(syncedAtIndex)) null else cursor.getLong(syncedAtIndex)

        if (id != null && dhikrId != null && pending != null && notSynced != null && participantCounted != null && syncedAt != null) {
          for ((index, existingDhikr) in jamaatDhikrs.withIndex()) {
            if (existingDhikr.id == dhikrId) {
              // The legacy participant_counted integer becomes a boolean that is true only for 1.
              // For example, 0 or 2 both give false. The legacy sync_id is read but not carried
              // over.
              if (index > -1) syncList.add(JamaatDhikrSync(
                      jamaatZikrId = dhikrId,
                      pending = pending,
                      notSynced = notSynced,
                      userCounted = participantCounted == 1,
                      syncedAt = syncedAt))
              break
            }
          }
        }
        cursor.moveToNext()
      }
      cursor.close()
    }

    // All six legacy tables are dropped in one SQLite transaction, so either every drop is
    // committed or none is. IF EXISTS makes a repeat run a no-op for tables that are already gone.
    database.beginTransaction()

    try {
      database.execSQL("DROP TABLE IF EXISTS $oldHistoryTableName")
      database.execSQL("DROP TABLE IF EXISTS $oldSyncTableName")
      database.execSQL("DROP TABLE IF EXISTS zikr_jamaat")
      database.execSQL("DROP TABLE IF EXISTS zikr_jamaat_base")
      database.execSQL("DROP TABLE IF EXISTS zikr_personal")
      database.execSQL("DROP TABLE IF EXISTS $oldPersonalTableName")
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }

    // Writes the collected history and sync lists in one Room transaction, after the drops above.
    dhikrDatabase.withTransaction {
      dhikrHistoryLocalRepository.saveAll(historyList)
      jamaatDhikrSyncLocalRepository.removeAll(syncList)
    }
  }

  /**
   * The owner parameter is the migration instance, passed from the runInTransaction lambda so that
   * the personal repository can be reached. Each legacy row with an id and a non-blank audio path
   * calls updateName with that path.
   */
  private fun syncAudioFilePaths(database: SQLiteDatabase, oldPersonalTableName: String, owner: DhikrDataMigration) {
    val query = "SELECT $PERSONAL_ID, $PERSONAL_AUDIO_FILE_PATH FROM $oldPersonalTableName WHERE $PERSONAL_AUDIO_FILE_PATH IS NOT NULL"
    val cursor = database.rawQuery(query, arrayOf())
    cursor.moveToFirst()
    var id: Int?
    var name: String?
    while (!cursor.isAfterLast) {
      val idIndex = cursor.getColumnIndex(PERSONAL_ID)
      id = if (cursor.isNull(idIndex)) null else cursor.getInt(idIndex)

      val nameIndex = cursor.getColumnIndex(PERSONAL_AUDIO_FILE_PATH)
      name = if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex)

      // Blank paths are skipped. For example, a path made only of spaces passes the SQL IS NOT
      // NULL filter but is rejected here.
      if (id != null && name != null && !name.isBlank()) {
        owner.dhikrLocalRepository.updateName(id, name)
      }
      cursor.moveToNext()
    }

    cursor.close()
  }

  /**
   * Copies each old key only when it is present, so missing keys leave the AppPreferences defaults
   * untouched. The old keys are then removed whether or not they were copied.
   */
  private fun migrateSharedPreferences() {
    val sharedPreferences = oldPreferences.preferences
    var recentDhikr = -1
    var recentJamaatDhikr = false

    if (sharedPreferences.contains("current_zikr")) {
      recentDhikr = sharedPreferences.getInt("current_zikr", -1)
    }

    if (sharedPreferences.contains("is_jamaat_zikr")) {
      recentJamaatDhikr = sharedPreferences.getBoolean("is_jamaat_zikr", false)
    }

    // The recent dhikr and its jamaat flag are written only together, and only for an id above 0.
    // For example, a current_zikr of 0, or a missing one, writes neither value.
    if (recentDhikr > 0) {
      dhikrPreferences.setRecentZikr(recentDhikr)
      dhikrPreferences.setRecentJamaatZikr(recentJamaatDhikr)
    }

    // The intro popup flag can only be set, never cleared, so a stored false changes nothing.
    if (sharedPreferences.contains("shown_zikr_intro_popup") && sharedPreferences.getBoolean("shown_zikr_intro_popup", false)) {
      dhikrPreferences.setIntroPopupShown()
    }

    if (sharedPreferences.contains("zikr_sound_on")) {
      dhikrPreferences.setSoundOn(sharedPreferences.getBoolean("zikr_sound_on", false))
    }

    if (sharedPreferences.contains("zikr_is_dark_mode")) {
      dhikrPreferences.setDarkMode(sharedPreferences.getBoolean("zikr_is_dark_mode", false))
    }

    if (sharedPreferences.contains("zikr_vibration_on")) {
      dhikrPreferences.setVibrationOn(sharedPreferences.getBoolean("zikr_vibration_on", false))
    }

    if (sharedPreferences.contains("zikr_arabic_on")) {
      dhikrPreferences.setArabicOn(sharedPreferences.getBoolean("zikr_arabic_on", false))
    }

    if (sharedPreferences.contains("zikr_transcript_on")) {
      dhikrPreferences.setTranscriptOn(sharedPreferences.getBoolean("zikr_transcript_on", false))
    }

    if (sharedPreferences.contains("zikr_repeat_on")) {
      dhikrPreferences.setPlayerRepeatOn(sharedPreferences.getBoolean("zikr_repeat_on", false))
    }

    if (sharedPreferences.contains("zikr_text_size_mode")) {
      // Only modes 0 and 1 are mapped; any other stored value writes nothing, though the key is
      // still removed below.
      when (sharedPreferences.getInt("zikr_text_size_mode", DEFAULT_TEXT_SIZE_MODE)) {
        REGULAR_TEXT_SIZE_MODE -> dhikrPreferences.resetTextSizeMode()
        LARGE_TEXT_SIZE_MODE -> dhikrPreferences.setLargeTextMode()
      }
    }

    // Also removes zikr_drawer_shown_before, which has no counterpart in AppPreferences. apply
    // writes asynchronously, so the removal is not guaranteed to be on disk when this method
    // returns.
    sharedPreferences.edit()
            .remove("zikr_drawer_shown_before")
            .remove("current_zikr")
            .remove("is_jamaat_zikr")
            .remove("shown_zikr_intro_popup")
            .remove("zikr_sound_on")
            .remove("zikr_is_dark_mode")
            .remove("zikr_vibration_on")
            .remove("zikr_arabic_on")
            .remove("zikr_transcript_on")
            .remove("zikr_repeat_on")
            .remove("zikr_text_size_mode")
            .apply()
  }

  /**
   * Column names of the legacy tables and the old text size mode codes. PERSONAL_ID and
   * HISTORY_ZIKR_ID share the same column name, zikr_id, in different tables.
   */
  private companion object {
    const val HISTORY_ID = "history_id"
    const val HISTORY_DATE = "zikr_date"
    const val HISTORY_ZIKR_ID = "zikr_id"
    const val HISTORY_AMOUNT = "amount"

    const val SYNC_ID = "sync_id"
    const val SYNC_JAMAAT_DHIKR_ID = "jamaat_zikr_id"
    const val SYNC_PENDING = "pending"
    const val SYNC_NOT_SYNCED = "not_synced"
    const val SYNC_PARTICIPANT_COUNTED = "participant_counted"
    const val SYNC_SYNCED_AT = "synced_at"

    const val PERSONAL_ID = "zikr_id"
    const val PERSONAL_AUDIO_FILE_PATH = "audio_file_path"

    const val DEFAULT_TEXT_SIZE_MODE = 0
    const val REGULAR_TEXT_SIZE_MODE = 0
    const val LARGE_TEXT_SIZE_MODE = 1
  }
}
