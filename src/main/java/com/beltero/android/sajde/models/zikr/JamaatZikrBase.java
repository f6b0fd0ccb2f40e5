/*
 * Stores one zikr_jamaat_base row: its aim, the done amount and participant count as last stored,
 * its dates, status and modification time. Local progress subtracts the pending amount that
 * ZikrManager holds for this zikrId from what is still left. The percentage methods and isAllDone
 * build on that. Static helpers look rows up by id, map them by id, find the newest modified time,
 * and reset that time on every row.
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

import lombok.Getter;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

@DatabaseTable(tableName = JamaatZikrBase.TABLE_NAME)
public class JamaatZikrBase {
    public static final String TABLE_NAME = "zikr_jamaat_base";
    /**
     * The value that resetModifiedDateOnCityChange writes into every row. Until newer rows arrive,
     * getMaxTSDateTime then reports 1 ms after the epoch.
     */
    public static final long MODIFIED_DATE_ON_CITY_CHANGE = 1;

    private int zikrId;

    private ZikrBase zikr;

    private short status;

    private Long fromDate;

    @Getter
    private Long toDate;

    private Long aimAmount;

    @Getter
    private Long doneAmount;

    private Long participantsCount;

    @Getter
    private String zikrUrl;

    @Getter
    private long modified;

    JamaatZikrBase() {
    }

    /**
     * Needs a row with this id, because the lookup result is dereferenced without a check. History
     * is kept against the linked ZikrBase id, not this row's id.
     */
    public static ZikrHistory createHistory(int zikrId) {
        JamaatZikrBase jamaat = JamaatZikrBase.getById(zikrId);
        return ZikrBase.createHistory(jamaat.getZikrBase().getZikrId());
    }

    public static void deleteHistory(int zikrId) {
        JamaatZikrBase jamaat = JamaatZikrBase.getById(zikrId);
        ZikrBase.deleteHistory(jamaat.getZikrBase().getZikrId());
    }

    /**
     * Keys each row by zikrId; if two rows share an id, the later one in the query result replaces
     * the earlier.
     */
    public static HashMap<Integer, JamaatZikrBase> getAllHashMap() {
        List<JamaatZikrBase> zikrs = App.databaseManager.getDatabaseHelper().getJamaatZikrBaseRuntimeDao().queryForAll();
        HashMap<Integer, JamaatZikrBase> hashMap = new HashMap<>();
        for (int i = 0; i < zikrs.size(); i++) {
            hashMap.put(zikrs.get(i).getZikrId(), zikrs.get(i));
        }
        return hashMap;
    }

    public static JamaatZikrBase getById(int zikrId) {
        return App.databaseManager.getDatabaseHelper().getJamaatZikrBaseRuntimeDao().queryForId(zikrId);
    }

    /**
     * Takes the modified value of the newest row. An empty table or an SQLException gives the
     * epoch (0 ms) in UTC.
     */
    public static DateTime getMaxTSDateTime() {
        long result = 0;
        try {
            JamaatZikrBase zikr = App.databaseManager.getDatabaseHelper().getJamaatZikrBaseRuntimeDao().queryBuilder().orderBy("modified", false).queryForFirst();
            if (zikr != null) {
                result = zikr.getModified();

            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            App.databaseManager.releaseDatabaseHelper();
        }
        return new DateTime(result, DateTimeZone.UTC);
    }

    /**
     * Spaces are stripped so that grouped values parse: "1 000" against "1 200" compares 1000 with
     * 1200 and gives true. Blank inputs, non-numeric text and values beyond int range give false.
     * A null argument throws at trim, before the try.
     */
    public static boolean isNewLeftAmountValueGreaterThanOld(String oldLeftAmount, String newLeftAmount) {
        if (oldLeftAmount.trim().isEmpty() || newLeftAmount.trim().isEmpty()) {
            return false;
        }
        try {
            int o_amount = Integer.parseInt(oldLeftAmount.replace(" ", ""));
            int n_amount = Integer.parseInt(newLeftAmount.replace(" ", ""));
            if (n_amount > o_amount) {
                return true;
            }
        } catch (Exception e) {
            // values that are not numbers are treated as not greater
        }
        return false;
    }

    /**
     * With no where clause, the update touches every row. A failure is only printed.
     */
    public static void resetModifiedDateOnCityChange() {
        UpdateBuilder<JamaatZikrBase, Integer> updateBuilder = App.databaseManager.getDatabaseHelper().getJamaatZikrBaseRuntimeDao().updateBuilder();
        try {
            updateBuilder.updateColumnValue("modified", MODIFIED_DATE_ON_CITY_CHANGE);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Long getAimAmount() {
        return aimAmount;
    }

    /**
     * For example, aim 1000, done 300 and pending 50 leave 650, so the local done amount is 350.
     */
    public Long getLocalDoneAmount() {
        return getAimAmount() - getLocalLeftAmount();
    }

    /**
     * An aim of 0 counts as complete (100). Otherwise the result is 100 times the local done
     * amount over the aim, capped at 100, so 350 of 1000 gives 35.0.
     */
    public double getLocalDonePercent() {
        if (getAimAmount() == 0) {
            return 100;
        }
        double percent = 100.0 * ((getLocalDoneAmount() != null ? getLocalDoneAmount() : 0.0));
        return Math.min(100, (percent) / getAimAmount());
    }


    public String getLocalDonePercentString() {
        int maxDigits = 1;
        // Larger aims get more decimals before the cut: below 10,000 the value stays 1, 50,000
        // gives 2, and 2,000,000 gives 4.
        if (getAimAmount() >= 100000000000l) {
            maxDigits = 9;
        } else if (getAimAmount() >= 10000000000l) {
            maxDigits = 8;
        } else if (getAimAmount() >= 1000000000l) {
            maxDigits = 7;
        } else  if (getAimAmount() >= 100000000l ) {
            maxDigits = 6;
        } else if (getAimAmount() >= 10000000l) {
            maxDigits = 5;
        } else if (getAimAmount() >= 1000000l ) {
            maxDigits = 4;
        } else if (getAimAmount() >= 100000l ) {
            maxDigits = 3;
        } else if (getAimAmount() >= 10000l) {
            maxDigits = 2;
        }
        try {
            // The separator comes from the same default locale that String.format uses below, so
            // the cut point lines up with the formatted text.
            DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());
            DecimalFormatSymbols decimalFormatSymbols = format.getDecimalFormatSymbols();
            String decimalSeparator = String.valueOf(decimalFormatSymbols.getDecimalSeparator());
            // With aim 5,000 and 99.96 percent, %,.2f gives "99.96", which is cut to "99.9%",
            // whereas rounding would have shown "100.0%".
            String percent = String.format(Locale.getDefault(), "%1$,." + String.valueOf(maxDigits + 1) + "f", getLocalDonePercent());
            // cut to one decimal place instead of rounding
            return percent.substring(0, percent.indexOf(decimalSeparator) + 2) + "%";
        }catch (Exception e) {}

        // Reached only if the formatting or cut above throws; this path rounds to one decimal.
        return String.format(Locale.getDefault(), "%1$,.1f", getLocalDonePercent()) + "%";
    }

    /**
     * aim minus stored done minus pending, floored at 0. For example, 1000 - 300 - 50 gives 650,
     * and a negative result becomes 0.
     */
    public Long getLocalLeftAmount() {
        return Math.max(0, getAimAmount() - getDoneAmount() - ZikrManager.getInstance().getZikrSync(getZikrId()).getPendingAmount());
    }

    public long getParticipantsCount() {
        return participantsCount;
    }

    public ZikrBase getZikrBase() {
        return zikr;
    }

    public int getZikrId() {
        return zikrId;
    }

    /**
     * True once either the stored done amount or the local estimate has reached the aim.
     */
    public boolean isAllDone() {
        return isDone() || isLocalDone();
    }

    public boolean isDone() {
        return getAimAmount() <= getDoneAmount();
    }

    /**
     * Since getLocalLeftAmount never goes below 0, equality with 0 also covers cases where done
     * plus pending overshoot the aim.
     */
    public boolean isLocalDone() {
        return getLocalLeftAmount().compareTo(0L) == 0;
    }

    /**
     * Null arguments keep the current values. deltaParticipants replaces the stored count rather
     * than being added to it. The whole row is then written back through the DAO.
     */
    public void setDoneAmount(Long amount, Long deltaParticipants) {
        if (amount != null) {
            this.doneAmount = amount;
        }
        if (deltaParticipants != null) {
            participantsCount = deltaParticipants;
        }
        App.databaseManager.getDatabaseHelper().getJamaatZikrBaseRuntimeDao().update(this);
    }

    /**
     * When zikr is null, a placeholder ZikrBase with zikrBaseId and the default language is
     * created, so getZikrBase is non-null for objects built here.
     */
    public JamaatZikrBase(int zikrId, ZikrBase zikr, int zikrBaseId, short status, Long fromDate, Long toDate, Long aimAmount, Long doneAmount, long participantsCount, String zikrUrl, long modified, String defaultLanguageCode, String defaultLanguageDomain) {
        this.zikrId = zikrId;
        this.zikr = zikr;
        if (this.zikr== null) {
            this.zikr = new ZikrBase(zikrBaseId, (short) 0, "", Integer.valueOf(0), 0L, defaultLanguageCode, defaultLanguageDomain );
        }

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
