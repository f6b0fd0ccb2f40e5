/*
 * ORMLite-mapped row of table zikr_jamaat_base for one group zikr event, read and written through
 * the app's runtime DAO. Static helpers load rows by id or as a map keyed by zikrId, find the
 * newest modified timestamp, and reset every row's modified value after a city change. Instance
 * methods combine the server's done amount with the pending count from ZikrManager's sync record,
 * which gives the local left, done and percent figures. setDoneAmount writes new server totals
 * back to the row.
 */
package com.beltero.android.sajde.models.zikr;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.DatabaseTable;
import com.beltero.android.sajde.App;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Таблица базовой информации о каждом мероприятии жамаата
 */

@DatabaseTable(tableName = JamaatZikrBaseEntity.TABLE_NAME)
public class JamaatZikrBaseEntity {

  public static final  String TABLE_NAME                    = "zikr_jamaat_base";

  /**
   * resetModifiedDateOnCityChange writes this into every row. Until rows are updated again,
   * getMaxTSDateTime then yields 1 ms after the epoch.
   */
  public static final long MODIFIED_DATE_ON_CITY_CHANGE = 1l;

  /**
   * Id of the group event, used with queryForId and as the key of getAllHashMap.
   */
  private int zikrId;

  /**
   * Base zikr of this event. The full constructor makes a placeholder when none is given.
   */
  private ZikrBaseEntity zikr;

  private short status;

  private Long fromDate;

  private Long toDate;

  private Long aimAmount;

  private Long doneAmount;

  private Long participantsCount;

  private String zikrUrl;

  /**
   * getMaxTSDateTime reads this as epoch milliseconds in UTC.
   */
  private long modified;

  /**
   * No-argument constructor for ORMLite to build rows when it reads them.
   */
  JamaatZikrBaseEntity() {}

  /**
   * Takes a group event id, looks up its row, and creates history for the base zikr behind it. The
   * row must exist.
   */
  public static ZikrHistoryEntity createHistory (int zikrJamaatId) {

    JamaatZikrBaseEntity jamaatZikr = JamaatZikrBaseEntity.getById(zikrJamaatId);
    return ZikrBaseEntity.createHistory(jamaatZikr.getZikrBase().getZikrId());
  }

  /**
   * The argument is a group event id, resolved to its base zikr the same way as in createHistory.
   */
  public static void deleteHistory (int zikrId) {
    JamaatZikrBaseEntity jamaatZikr = JamaatZikrBaseEntity.getById(zikrId);
    ZikrBaseEntity.deleteHistory(jamaatZikr.getZikrBase().getZikrId());

  }

  /**
   * Loads every row and keys it by zikrId. A later row with the same zikrId replaces an earlier
   * one.
   */
  public static HashMap<Integer, JamaatZikrBaseEntity> getAllHashMap() {

    List<JamaatZikrBaseEntity> zikrAllList = App.Companion.getDb().getDatabaseHelper().getJamaatZikrBaseRuntimeDao().queryForAll();

    HashMap<Integer, JamaatZikrBaseEntity> hashMap = new HashMap<>();
    for (int i = 0; i < zikrAllList.size(); i++) {
      hashMap.put(zikrAllList.get(i).getZikrId(), zikrAllList.get(i));
    }

    return hashMap;
  }

  public static JamaatZikrBaseEntity getById(int zikrId) {

    return App.Companion.getDb().getDatabaseHelper().getJamaatZikrBaseRuntimeDao().queryForId(zikrId);
  }

  /**
   * Sorts by modified in descending order and takes the first row. An empty table or an
   * SQLException gives 0, which is the epoch in UTC.
   */
  public static DateTime getMaxTSDateTime () {
    long res = 0;

    try {
      JamaatZikrBaseEntity jamaatZikrBaseEntity = (JamaatZikrBaseEntity) App.Companion.getDb().getDatabaseHelper()
                                                               .getJamaatZikrBaseRuntimeDao()
                                                               .queryBuilder()
                                                               .orderBy("modified",false)
                                                               .queryForFirst();

      res = jamaatZikrBaseEntity != null ? jamaatZikrBaseEntity.getModified() : 0;

    } catch (SQLException e) {
      e.printStackTrace();
    }

    return new DateTime(res, DateTimeZone.UTC);
  }

  /**
   * Spaces are removed before parsing. For example, "1 200" and "1 350" give 1200 and 1350, so the
   * result is true. Blank input, unparsable input, values beyond int range, and equal values all
   * return false.
   */
  public static boolean isNewLeftAmountValueGreaterThanOld (String oldValue, String newValue) {


    if (oldValue.trim().isEmpty() || newValue.trim().isEmpty())
      return false;

    try {
      int oldValueInt = Integer.parseInt(oldValue.replace(" ", ""));
      int newValueInt = Integer.parseInt(newValue.replace(" ", ""));

      if(newValueInt > oldValueInt)
        return true;
    }
    catch (Exception e) {
      return false;
    }
    return false;
  }

  /**
   * The update has no where clause, so every row's modified becomes MODIFIED_DATE_ON_CITY_CHANGE.
   * Failures are only printed.
   */
  public static void resetModifiedDateOnCityChange () {

    UpdateBuilder<JamaatZikrBaseEntity, Integer> jamaatZikrBaseEntityIntegerUpdateBuilder = App.Companion.getDb()
                                                                                       .getDatabaseHelper()
                                                                                       .getJamaatZikrBaseRuntimeDao()
                                                                                       .updateBuilder();
    try {
      jamaatZikrBaseEntityIntegerUpdateBuilder.updateColumnValue("modified", JamaatZikrBaseEntity
                                                                               .MODIFIED_DATE_ON_CITY_CHANGE);

      jamaatZikrBaseEntityIntegerUpdateBuilder.update();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }


  public Long getAimAmount() {
    return aimAmount;
  }
  public Long getDoneAmount() {
    return doneAmount;
  }

  /**
   * получаем выполненное количество зикров с учетом синхронизаци после десинхронизации ширк сервера
   */
  public Long getLocalDoneAmount () {
    // Aim minus local left, for example aim 1 000, server done 600 and pending 50 give left 350,
    // so the result is 650. Unboxing requires aimAmount to be set.
    return getAimAmount() - getLocalLeftAmount();
  }

  /**
   * выполнено % от общей цели
   */
  public double getLocalDonePercent () {
    // An aim of 0 counts as fully done, which also keeps the division below from dividing by zero.
    if(getAimAmount() == 0)
      return 100.0D;

    // For example, 650 done of an aim of 1 000 gives 65.0.
    double res = (getLocalDoneAmount() != null ? getLocalDoneAmount() : 0) * 100.D;
    res /= getAimAmount();

    return Math.min(100.0D, res);
  }

  public String getLocalDonePercentString() {

    // Bigger aims get more fraction digits, so rounding cannot reach 100 before the cut to one
    // decimal. E.g. aim 2 000, done 1 999: 99.95 with two digits cuts to 99.9, but with one digit
    // it rounds to 100.0.
    long amount = getAimAmount();
    // One fraction digit is used below 10 000, and one more is added per power of ten, up to 9
    // digits from 100 000 000 000.
    int roundingLength = 1;
    if (amount >= 100_000_000_000L) {
      roundingLength = 9;
    }
    else if (amount >= 10_000_000_000L) {
      roundingLength = 8;
    }
    else if (amount >= 1_000_000_000L) {
      roundingLength = 7;
    }
    else if (amount >= 100_000_000L) {
      roundingLength = 6;
    }
    else if (amount >= 10_000_000L) {
      roundingLength = 5;
    }
    else if (amount >= 1_000_000L) {
      roundingLength = 4;
    }
    else if (amount >= 100_000L) {
      roundingLength = 3;
    }
    else if (amount >= 10_000L) {
      roundingLength = 2;
    }

    try {
      DecimalFormat nf = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());
      DecimalFormatSymbols s = nf.getDecimalFormatSymbols();
      String separatorDecimals = String.valueOf(s.getDecimalSeparator());
      // Prints roundingLength+1 digits with grouping in the default locale. For example, aim 1 000
      // uses %,.2f, so 65 prints as 65.00 and is then cut to 65.0.
      String donePerc = String.format(Locale.getDefault(), "%1$,." + String.valueOf(roundingLength + 1) + "f", getLocalDonePercent());
      // Show only 1 decimal, cut off instead of rounded
      donePerc = donePerc.substring(0, donePerc.indexOf(separatorDecimals) + 2);
      return donePerc + "%";
    }
    catch (Exception e)
    {
      // If the cast or the formatting throws, the value is instead rounded normally to one
      // decimal.
      return String.format(Locale.getDefault(), "%1$,.1f", getLocalDonePercent()) + "%";
    }
  }

  /**
   * получаем выше не выполненное с учетом того, что есть не отправленные зикры разы
   */
  public Long getLocalLeftAmount () {

    // The result never drops below 0. For example, aim 100, done 90 and pending 15 give 0 instead
    // of -5.
    long zSLA = ZikrManager.getInstance().getZikrSync(getZikrId()).getPendingAmount();

    long res = Math.max(0, getAimAmount() - getDoneAmount() - zSLA);

    return res;
  }


  public long getModified() {
    return modified;
  }

  public long getParticipantsCount() {
    return participantsCount;
  }

  public Long getToDate() {
    return toDate;
  }

  public ZikrBaseEntity getZikrBase() {
    return zikr;
  }

  public int getZikrId() {
    return zikrId;
  }

  public String getZikrUrl() {
    return zikrUrl;
  }

  /**
   * True when the server total alone reaches the aim, or when the local pending count covers the
   * rest.
   */
  public boolean isAllDone () {
    return isDone() || isLocalDone();
  }

  public boolean isDone () {
    return getAimAmount() <= getDoneAmount();
  }

  public boolean isLocalDone () {

    // Left is floored at 0, so equality with 0 means the aim is met locally.
    return getLocalLeftAmount().compareTo(0L) == 0;
  }

  /**
   * A null argument keeps the current value, so a reply with only one total leaves the other
   * unchanged. The row is then written back through the DAO.
   */
  public void setDoneAmount(Long doneAmount, Long participants) {
    if(doneAmount != null)
      this.doneAmount = doneAmount;
    if(participants != null)
      this.participantsCount = participants;

    App.Companion.getDb().getDatabaseHelper().getJamaatZikrBaseRuntimeDao().update(this);
  }

  public JamaatZikrBaseEntity(int zikrId, ZikrBaseEntity zikrBase, int zikrBaseId, short status, Long fromDate, Long toDate,
                              Long aimAmount, Long doneAmount, long participantsCount, String zikrUrl,
                              long modified, String audioPin, String audioUrl) {
    this.zikrId = zikrId;
    this.zikr = zikrBase;
    // With no base entity given, a placeholder ZikrBaseEntity is built from zikrBaseId and the
    // audio fields, so getZikrBase is non-null for objects made here.
    if(this.zikr == null)
      this.zikr = new ZikrBaseEntity(zikrBaseId, (short)0, "",0, 0L, audioPin, audioUrl);
    this.status = status;
    this.fromDate = fromDate;
    this.toDate = toDate;
    this.aimAmount = aimAmount;
    this.doneAmount = doneAmount;
    this.participantsCount = participantsCount;
    this.zikrUrl = zikrUrl;
    this.modified = modified;
  }

}
