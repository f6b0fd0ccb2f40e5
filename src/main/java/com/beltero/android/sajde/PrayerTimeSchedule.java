/*
 * Works out, once per construction, which daily prayer is current, which comes next and the
 * sequence after it. It reads yesterday's, today's and tomorrow's stored PrayerTimeEntity rows for
 * PrayerManager's current location and calculation method. Both constructors seed currentPrayer
 * and nextPrayer with placeholder slots and then call updateTimes. That method applies per-prayer
 * adjustments, formats display texts, tests a chain of time windows against now, and then fills
 * previousPrayer and upcomingPrayers from whichever prayer is next. Indexes 0 to 5 stand for Fajr,
 * Shuruq, Dhuhr, Asr, Maghrib and Isha throughout, and all results are left in public fields.
 */
package com.beltero.android.sajde;

import android.content.SharedPreferences;

import app.notify.PrayerManager;

import com.beltero.android.sajde.common.util.PreferencesHolder;
import com.beltero.android.sajde.models.PrayerTimeEntity;
import com.beltero.android.sajde.models.location.GeoLocationEntity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class PrayerTimeSchedule {

    /**
     * Assigned in updateTimes only when both a location and a calculation method exist.
     * getAdjustmentMillis reads from it, so it must be set before any call to that method.
     */
    private SharedPreferences prefs;

    /* prayer time adjustments in minutes */
    int[] adjustMinutes = {0, 0, 0, 0, 0, 0};
    // time object for current time
    public DateTime now;
    /**
     * Each field first holds the stored instant plus its getAdjustmentMillis offset in sourceZone.
     * It is then replaced by AppUtils.shiftForwardByOffset for displayZone. The shifted values are
     * the ones that the window checks compare with now and that all slot times are built from.
     */
    private DateTime // time object for each prayer
    yesterdayIsha,
    todayFajr, todayShuruq, todayDhuhr, todayAsr, todayMaghrib, todayIsha,
    tomorrowFajr, tomorrowShuruq, tomorrowDhuhr, tomorrowAsr, tomorrowMaghrib, tomorrowIsha;
    // prayer index - integers for each prayer time
    public static final int[] PRAYER_INDEXES = {0, 1, 2, 3, 4, 5};
    /**
     * Set when today's row exists. Nearly all of updateTimes, including the window checks, the
     * text choice and upcomingPrayers, runs only while this is true.
     */
    public boolean hasToday = false;
    /**
     * Without tomorrow's row, upcoming slots that would use tomorrow's times stay null, and
     * rolling past Isha sets nextPrayer.index to -1 instead of pointing at tomorrow's Fajr.
     */
    private boolean hasYesterday = false, hasTomorrow = false;
    // formatted prayer time texts
    public String[]
            todayTimeTexts = {"--:--", "--:--", "--:--", "--:--", "--:--", "--:--"};
    /**
     * Has a single entry because only tomorrow's Fajr text is ever formatted. It is read only when
     * the current prayer is tomorrow's Fajr.
     */
    private String[]
            tomorrowTimeTexts = {"--:--"};
    // prayer slot of the prayer that just past
    public PrayerSlot previousPrayer = null;
    // prayer slot for current event and upcoming event
    public PrayerSlot currentPrayer, nextPrayer;
    // prayer slots for the next six prayers
    public PrayerSlot[] upcomingPrayers = {null, null, null, null, null, null};
    // text of current prayer time
    public String currentPrayerTimeText = "--:--";
    /**
     * Both zones start as UTC, so the nextPrayer placeholder made in the constructors, which runs
     * before updateTimes, sits at epoch 0 UTC. updateTimes then replaces the zones with the
     * location's timezone read with true and with false.
     */
    private DateTimeZone sourceZone = DateTimeZone.UTC, displayZone = DateTimeZone.UTC;
    /**
     * Both values come from the first constructor. When they equal the current window's prayer
     * index and that prayer's shifted instant in millis, nextPrayer is moved one prayer further,
     * but only when that prayer's adjustMinutes entry is non-zero.
     */
    private int prayerIndex;
    private long prayerMillis;

    /**
     * Seeds both slots with index and previousIndex -1 before computing. The before-Fajr check
     * reads those -1 values when yesterday's row is missing.
     */
    public PrayerTimeSchedule(int index, long millis) {
        currentPrayer = new PrayerSlot(new DateTime(0, DateTimeZone.UTC));
        nextPrayer = new PrayerSlot(new DateTime(0, sourceZone));

        prayerIndex = index;
        prayerMillis = millis;

        updateTimes();
    }

    public PrayerTimeSchedule() {
        currentPrayer = new PrayerSlot(new DateTime(0, DateTimeZone.UTC));
        nextPrayer = new PrayerSlot(new DateTime(0, sourceZone));

        // Index -1 matches no prayer index from 0 to 5, so the advance that fires on a matching
        // index and millis can never fire for this constructor.
        prayerIndex = -1;
        prayerMillis = 0L;

        updateTimes();
    }

    /**
     * Called only from the constructors. If PrayerManager has no location or calculation method,
     * or either value is null, every public field keeps its initial value: texts stay "--:--", now
     * stays null, and both slots keep index -1 at epoch 0.
     */
    private void updateTimes() {
        if (PrayerManager.Companion.getInstance().hasLocation() && PrayerManager.Companion.getInstance().hasCalculationMethod()) {
            GeoLocationEntity location = PrayerManager.Companion.getInstance().getLocationSubject().getValue();
            Integer calculationMethod = PrayerManager.Companion.getInstance().getCalculationMethodId();

            if (location != null && calculationMethod != null) {

                // Each row is looked up by location id and calculation method. A missing row is
                // null, which only leaves the matching has flag false.
                PrayerTimeEntity
                        todayTimeEntity = PrayerTimeEntity.getTodaysPrayerTime(location.getId(), calculationMethod),
                        tomorrowTimeEntity = PrayerTimeEntity.getTomorrowsPrayerTime(location.getId(), calculationMethod),
                        yesterdayTimeEntity = PrayerTimeEntity.getYesterdaysPrayerTime(location.getId(), calculationMethod);
                if (yesterdayTimeEntity != null) hasYesterday = true;
                if (todayTimeEntity != null) hasToday = true;
                if (tomorrowTimeEntity != null) hasTomorrow = true;

                // Must come before the first getAdjustmentMillis call just below, because that
                // method reads prefs.
                prefs = PreferencesHolder.INSTANCE.getPreferences();

                // sourceZone is the zone in which stored instants are placed; displayZone is the
                // zone the texts are formatted in and that the shift targets.
                sourceZone = AppUtils.getTimeZoneById(location.getTimezone(true));
                displayZone = AppUtils.getTimeZoneById(location.getTimezone(false));

                now = AppUtils.now();

                if (hasYesterday) {
                    // Yesterday's Isha is used only as the lower bound of the before-Fajr window
                    // and as previousPrayer when today's Fajr is next.
                    yesterdayIsha = new DateTime(yesterdayTimeEntity.getIsha() + getAdjustmentMillis(5), sourceZone);
                    yesterdayIsha = AppUtils.shiftForwardByOffset(yesterdayIsha, displayZone);
                }

                DateTimeFormatter formatter = DateTimeFormat.forPattern(AppUtils.getTimeFormatPattern());

                if (hasToday) {
                    // Each stored instant gets its own offset. For example, a stored value of 5
                    // for index 2 makes getAdjustmentMillis return 300000, which moves Dhuhr five
                    // minutes later.
                    todayFajr = new DateTime(todayTimeEntity.getFajr() + getAdjustmentMillis(0), sourceZone);
                    todayShuruq = new DateTime(todayTimeEntity.getShuruq() + getAdjustmentMillis(1), sourceZone);
                    todayDhuhr = new DateTime(todayTimeEntity.getDhuhr() + getAdjustmentMillis(2), sourceZone);
                    todayAsr = new DateTime(todayTimeEntity.getAsr() + getAdjustmentMillis(3), sourceZone);
                    todayMaghrib = new DateTime(todayTimeEntity.getMaghrib() + getAdjustmentMillis(4), sourceZone);
                    todayIsha = new DateTime(todayTimeEntity.getIsha() + getAdjustmentMillis(5), sourceZone);

                    // Texts are formatted from the unshifted instants viewed in displayZone, so
                    // they must be built before the shift below overwrites the fields.
                    todayTimeTexts[0] = AppUtils.formatTimeWithMarker(formatter, todayFajr.withZone(displayZone), true, false);
                    todayTimeTexts[1] = AppUtils.formatTimeWithMarker(formatter, todayShuruq.withZone(displayZone), true, false);
                    todayTimeTexts[2] = AppUtils.formatTimeWithMarker(formatter, todayDhuhr.withZone(displayZone), true, false);
                    todayTimeTexts[3] = AppUtils.formatTimeWithMarker(formatter, todayAsr.withZone(displayZone), true, false);
                    todayTimeTexts[4] = AppUtils.formatTimeWithMarker(formatter, todayMaghrib.withZone(displayZone), true, false);
                    todayTimeTexts[5] = AppUtils.formatTimeWithMarker(formatter, todayIsha.withZone(displayZone), true, false);

                    // From here on, the today fields hold the shifted values used by every
                    // comparison with now and by every slot time.
                    todayFajr = AppUtils.shiftForwardByOffset(todayFajr, displayZone);
                    todayShuruq = AppUtils.shiftForwardByOffset(todayShuruq, displayZone);
                    todayDhuhr = AppUtils.shiftForwardByOffset(todayDhuhr, displayZone);
                    todayAsr = AppUtils.shiftForwardByOffset(todayAsr, displayZone);
                    todayMaghrib = AppUtils.shiftForwardByOffset(todayMaghrib, displayZone);
                    todayIsha = AppUtils.shiftForwardByOffset(todayIsha, displayZone);

                    // Tomorrow is processed only when today's row also exists, because this block
                    // sits inside the hasToday branch.
                    if (hasTomorrow) {
                        tomorrowFajr = new DateTime(tomorrowTimeEntity.getFajr() + getAdjustmentMillis(0), sourceZone);
                        tomorrowShuruq = new DateTime(tomorrowTimeEntity.getShuruq() + getAdjustmentMillis(1), sourceZone);
                        tomorrowDhuhr = new DateTime(tomorrowTimeEntity.getDhuhr() + getAdjustmentMillis(2), sourceZone);
                        tomorrowAsr = new DateTime(tomorrowTimeEntity.getAsr() + getAdjustmentMillis(3), sourceZone);
                        tomorrowMaghrib = new DateTime(tomorrowTimeEntity.getMaghrib() + getAdjustmentMillis(4), sourceZone);
                        tomorrowIsha = new DateTime(tomorrowTimeEntity.getIsha() + getAdjustmentMillis(5), sourceZone);

                        // Only Fajr is formatted for tomorrow, since tomorrowTimeTexts has room
                        // for one entry.
                        tomorrowTimeTexts[0] = AppUtils.formatTimeWithMarker(formatter, tomorrowFajr.withZone(displayZone), true, false);

                        tomorrowFajr = AppUtils.shiftForwardByOffset(tomorrowFajr, displayZone);
                        tomorrowShuruq = AppUtils.shiftForwardByOffset(tomorrowShuruq, displayZone);
                        tomorrowDhuhr = AppUtils.shiftForwardByOffset(tomorrowDhuhr, displayZone);
                        tomorrowAsr = AppUtils.shiftForwardByOffset(tomorrowAsr, displayZone);
                        tomorrowMaghrib = AppUtils.shiftForwardByOffset(tomorrowMaghrib, displayZone);
                        tomorrowIsha = AppUtils.shiftForwardByOffset(tomorrowIsha, displayZone);

                    }

                    // These adjustments come from different preference keys than
                    // getAdjustmentMillis and are not folded into the fields. plusMinutes adds
                    // them only to nextPrayer, previousPrayer and upcomingPrayers times, so
                    // currentPrayer.time stays unadjusted.
                    adjustMinutes[0] = prefs.getInt("time_adjust_minutes_0", 0);
                    adjustMinutes[1] = prefs.getInt("time_adjust_minutes_1", 0);
                    adjustMinutes[2] = prefs.getInt("time_adjust_minutes_2", 0);
                    adjustMinutes[3] = prefs.getInt("time_adjust_minutes_3", 0);
                    adjustMinutes[4] = prefs.getInt("time_adjust_minutes_4", 0);
                    adjustMinutes[5] = prefs.getInt("time_adjust_minutes_5", 0);

                    // Set when the chosen next event comes from tomorrow's row. It decides which
                    // text and which upcoming sequence are used below.
                    boolean hasNextEventTomorrow = false;

                    // Windows are tested in order and the first match wins; each includes its
                    // start and excludes its end. Without yesterday's row, the before-Fajr case
                    // instead requires both slots to still have previousIndex -1, which the
                    // constructors guarantee, and now to be before today's Fajr.
                    if ((hasYesterday && hasToday && now.compareTo(yesterdayIsha) >= 0 && now.compareTo(todayFajr) < 0)
                            || (!hasYesterday && hasToday
                                && nextPrayer.previousIndex == -1
                                && currentPrayer.previousIndex == -1
                                && now.compareTo(todayFajr) < 0
                    )) {
                        // before Fajr began today
                        currentPrayer.time = todayFajr;
                        // currentPrayer takes the prayer that ends the window, with its raw time.
                        // nextPrayer takes the same prayer plus its adjustMinutes.
                        currentPrayer.index = 0;
                        currentPrayer.previousIndex = 5;

                        nextPrayer.time = todayFajr.plusMinutes(adjustMinutes[0]);
                        nextPrayer.index = 0;
                        nextPrayer.previousIndex = 5;

                        // With a non-zero adjustment, the adjusted Fajr may already be past. For
                        // example, Fajr at 05:00 with an adjustment of -10 and now at 04:55 gives
                        // 04:50, which is at or before now, so next moves to Shuruq plus its
                        // adjustment while previousIndex stays 5.
                        if (adjustMinutes[0] != 0) {
                            if (todayFajr.plusMinutes(adjustMinutes[0]).compareTo(now) <= 0) {
                                nextPrayer.time = todayShuruq.plusMinutes(adjustMinutes[1]);
                                nextPrayer.index = 1;
                            }
                            // Also advances when the constructor's index is 0 and its millis equal
                            // today's shifted Fajr instant.
                            if (prayerIndex == 0 && prayerMillis == todayFajr.getMillis()) {
                                nextPrayer.time = todayShuruq.plusMinutes(adjustMinutes[1]);
                                nextPrayer.index = 1;
                            }
                        }

                    } else if (hasToday && (now.compareTo(todayFajr) >= 0 && now.compareTo(todayShuruq) < 0)) {
                        // after Fajr began today but before Shuruq
                        currentPrayer.time = todayShuruq;
                        // Same pattern one prayer on: current is Shuruq, and next is the adjusted
                        // Shuruq, or the adjusted Dhuhr when the adjusted Shuruq has passed or was
                        // named by the constructor.
                        currentPrayer.index = 1;
                        currentPrayer.previousIndex = 0;

                        nextPrayer.time = todayShuruq.plusMinutes(adjustMinutes[1]);
                        nextPrayer.index = 1;
                        nextPrayer.previousIndex = 0;

                        if (adjustMinutes[1] != 0) {
                            if (todayShuruq.plusMinutes(adjustMinutes[1]).compareTo(now) <= 0) {
                                nextPrayer.time = todayDhuhr.plusMinutes(adjustMinutes[2]);
                                nextPrayer.index = 2;
                            }
                            if (prayerIndex == 1 && prayerMillis == todayShuruq.getMillis()) {
                                nextPrayer.time = todayDhuhr.plusMinutes(adjustMinutes[2]);
                                nextPrayer.index = 2;
                            }
                        }

                    } else if (hasToday && (now.compareTo(todayShuruq) >= 0 && now.compareTo(todayDhuhr) < 0)) {
                        // after Shuruq began today but before Dhuhr
                        currentPrayer.time = todayDhuhr;
                        // Current is Dhuhr, and next advances to Asr under the same two
                        // conditions.
                        currentPrayer.index = 2;
                        currentPrayer.previousIndex = 1;

                        nextPrayer.time = todayDhuhr.plusMinutes(adjustMinutes[2]);
                        nextPrayer.index = 2;
                        nextPrayer.previousIndex = 1;

                        if (adjustMinutes[2] != 0) {
                            if (todayDhuhr.plusMinutes(adjustMinutes[2]).compareTo(now) <= 0) {
                                nextPrayer.time = todayAsr.plusMinutes(adjustMinutes[3]);
                                nextPrayer.index = 3;
                            }
                            if (prayerIndex == 2 && prayerMillis == todayDhuhr.getMillis()) {
                                nextPrayer.time = todayAsr.plusMinutes(adjustMinutes[3]);
                                nextPrayer.index = 3;
                            }
                        }

                    } else if (hasToday && (now.compareTo(todayDhuhr) >= 0 && now.compareTo(todayAsr) < 0)) {
                        // after Dhuhr began today but before Asr
                        currentPrayer.time = todayAsr;
                        // Current is Asr, and next may advance to Maghrib.
                        currentPrayer.index = 3;
                        currentPrayer.previousIndex = 2;

                        nextPrayer.time = todayAsr.plusMinutes(adjustMinutes[3]);
                        nextPrayer.index = 3;
                        nextPrayer.previousIndex = 2;

                        if (adjustMinutes[3] != 0) {
                            if (todayAsr.plusMinutes(adjustMinutes[3]).compareTo(now) <= 0) {
                                nextPrayer.time = todayMaghrib.plusMinutes(adjustMinutes[4]);
                                nextPrayer.index = 4;
                            }
                            if (prayerIndex == 3 && prayerMillis == todayAsr.getMillis()) {
                                nextPrayer.time = todayMaghrib.plusMinutes(adjustMinutes[4]);
                                nextPrayer.index = 4;
                            }
                        }

                    } else if (hasToday && (now.compareTo(todayAsr) >= 0 && now.compareTo(todayMaghrib) < 0)) {
                        // after Asr began today but before Maghrib
                        currentPrayer.time = todayMaghrib;
                        // Current is Maghrib, and next may advance to Isha.
                        currentPrayer.index = 4;
                        currentPrayer.previousIndex = 3;

                        nextPrayer.time = todayMaghrib.plusMinutes(adjustMinutes[4]);
                        nextPrayer.index = 4;
                        nextPrayer.previousIndex = 3;

                        if (adjustMinutes[4] != 0) {
                            if (todayMaghrib.plusMinutes(adjustMinutes[4]).compareTo(now) <= 0) {
                                nextPrayer.time = todayIsha.plusMinutes(adjustMinutes[5]);
                                nextPrayer.index = 5;
                            }
                            if (prayerIndex == 4 && prayerMillis == todayMaghrib.getMillis()) {
                                nextPrayer.time = todayIsha.plusMinutes(adjustMinutes[5]);
                                nextPrayer.index = 5;
                            }
                        }

                    } else if (hasToday && (now.compareTo(todayMaghrib) >= 0 && now.compareTo(todayIsha) < 0)) {
                        // after Maghrib began today but before Isha
                        currentPrayer.time = todayIsha;
                        // Current is Isha. Advancing past it wraps to tomorrow's Fajr.
                        currentPrayer.index = 5;
                        currentPrayer.previousIndex = 4;

                        nextPrayer.time = todayIsha.plusMinutes(adjustMinutes[5]);
                        nextPrayer.index = 5;
                        nextPrayer.previousIndex = 4;

                        if (adjustMinutes[5] != 0) {
                            if (todayIsha.plusMinutes(adjustMinutes[5]).compareTo(now) <= 0) {
                                // Rolling past Isha needs tomorrow's row. Without it, next index
                                // becomes -1 while its time stays the adjusted Isha, which skips
                                // the upcomingPrayers pass and leaves previousPrayer null.
                                if (hasTomorrow) {
                                    nextPrayer.time = tomorrowFajr.plusMinutes(adjustMinutes[0]);
                                    nextPrayer.index = 0;
                                    hasNextEventTomorrow = true;
                                } else {
                                    nextPrayer.index = -1;
                                }
                            }
                            if (prayerIndex == 5 && prayerMillis == todayIsha.getMillis()) {
                                if (hasTomorrow) {
                                    nextPrayer.time = tomorrowFajr.plusMinutes(adjustMinutes[0]);
                                    nextPrayer.index = 0;
                                    hasNextEventTomorrow = true;
                                } else {
                                    nextPrayer.index = -1;
                                }
                            }
                        }

                    } else if (hasToday && hasTomorrow && (now.compareTo(todayIsha) >= 0 && now.compareTo(tomorrowFajr) < 0)) {
                        // after Isha began today but before tomorrow's Fajr
                        currentPrayer.time = tomorrowFajr;
                        // This window needs both today's and tomorrow's rows. If no window
                        // matches, for example when now is at or after tomorrow's Fajr, both slots
                        // keep index -1 and the text and upcoming passes below change nothing.
                        currentPrayer.index = 0;
                        currentPrayer.previousIndex = 5;

                        nextPrayer.time = tomorrowFajr.plusMinutes(adjustMinutes[0]);
                        nextPrayer.index = 0;
                        nextPrayer.previousIndex = 5;

                        if (adjustMinutes[0] != 0) {
                            if (tomorrowFajr.plusMinutes(adjustMinutes[0]).compareTo(now) <= 0) {
                                nextPrayer.time = tomorrowShuruq.plusMinutes(adjustMinutes[1]);
                                nextPrayer.index = 1;
                            }
                            if (prayerIndex == 0 && prayerMillis == tomorrowFajr.getMillis()) {
                                nextPrayer.time = tomorrowShuruq.plusMinutes(adjustMinutes[1]);
                                nextPrayer.index = 1;
                            }
                        }

                        // Marks that current and next belong to tomorrow's row, even when next has
                        // moved on to tomorrow's Shuruq.
                        hasNextEventTomorrow = true;
                    }

                    // Uses today's text for the current index, except when current is tomorrow's
                    // Fajr, which takes tomorrowTimeTexts[0]. When Isha rolls over to tomorrow,
                    // current keeps index 5 and so still reads today's Isha text.
                    if (hasToday && !(hasNextEventTomorrow && currentPrayer.index == 0) && currentPrayer.index != -1) {
                        currentPrayerTimeText = todayTimeTexts[currentPrayer.index];
                    } else if (hasTomorrow && hasNextEventTomorrow) {
                        currentPrayerTimeText = tomorrowTimeTexts[0];
                    }

                    if (hasToday && nextPrayer.index != -1) {
                        // Slot 0 is the nextPrayer object itself, not a copy, so a later change to
                        // either one shows in both.
                        upcomingPrayers[0] = nextPrayer;

                        // The tomorrow branch for index 1 must come before the plain index-1
                        // branch, or it would never be reached. Each branch sets previousPrayer to
                        // the prayer before next and fills the slots after next in prayer order,
                        // wrapping onto tomorrow's row.
                        if (nextPrayer.index == 0 && !hasNextEventTomorrow) {
                            if (hasYesterday) { // yesterday's Isha as the previous prayer
                                // Without yesterday's row, previousPrayer stays null in this case.
                                previousPrayer = new PrayerSlot(
                                        yesterdayIsha.plusMinutes(adjustMinutes[5]),
                                        4,
                                        5
                                );
                            }
                            // Only five prayers follow Fajr within today, so all five slots come
                            // from today's row.
                            upcomingPrayers[1] = new PrayerSlot(todayShuruq.plusMinutes(adjustMinutes[1]), 0, 1);
                            upcomingPrayers[2] = new PrayerSlot(todayDhuhr.plusMinutes(adjustMinutes[2]), 1, 2);
                            upcomingPrayers[3] = new PrayerSlot(todayAsr.plusMinutes(adjustMinutes[3]), 2, 3);
                            upcomingPrayers[4] = new PrayerSlot(todayMaghrib.plusMinutes(adjustMinutes[4]), 3, 4);
                            upcomingPrayers[5] = new PrayerSlot(todayIsha.plusMinutes(adjustMinutes[5]), 4, 5);
                        } else if (nextPrayer.index == 1 && hasNextEventTomorrow) {
                            // Next is tomorrow's Shuruq, so previous is tomorrow's Fajr. Only
                            // slots 1 to 4 are filled, and slot 5 stays null.
                            previousPrayer = new PrayerSlot(
                                    tomorrowFajr.plusMinutes(adjustMinutes[0]),
                                    5,
                                    0
                            );
                            upcomingPrayers[1] = new PrayerSlot(tomorrowDhuhr.plusMinutes(adjustMinutes[2]), 1, 2);
                            upcomingPrayers[2] = new PrayerSlot(tomorrowAsr.plusMinutes(adjustMinutes[3]), 2, 3);
                            upcomingPrayers[3] = new PrayerSlot(tomorrowMaghrib.plusMinutes(adjustMinutes[4]), 3, 4);
                            upcomingPrayers[4] = new PrayerSlot(tomorrowIsha.plusMinutes(adjustMinutes[5]), 4, 5);
                        } else if (nextPrayer.index == 1) {
                            // Previous is today's Fajr. Slot 5 wraps to tomorrow's Fajr only when
                            // that row exists.
                            previousPrayer = new PrayerSlot(
                                    todayFajr.plusMinutes(adjustMinutes[0]),
                                    5,
                                    0
                            );
                            upcomingPrayers[1] = new PrayerSlot(todayDhuhr.plusMinutes(adjustMinutes[2]), 1, 2);
                            upcomingPrayers[2] = new PrayerSlot(todayAsr.plusMinutes(adjustMinutes[3]), 2, 3);
                            upcomingPrayers[3] = new PrayerSlot(todayMaghrib.plusMinutes(adjustMinutes[4]), 3, 4);
                            upcomingPrayers[4] = new PrayerSlot(todayIsha.plusMinutes(adjustMinutes[5]), 4, 5);
                            if (hasTomorrow) {
                                upcomingPrayers[5] = new PrayerSlot(tomorrowFajr.plusMinutes(adjustMinutes[0]), 5, 0);
                            }
                        } else if (nextPrayer.index == 2) {
                            // For each later index, one more slot falls on tomorrow's row. Without
                            // tomorrow, slots stay null from slot 4 when next is index 2, from
                            // slot 3 for index 3, from slot 2 for index 4, and from slot 1 for
                            // index 5.
                            previousPrayer = new PrayerSlot(
                                    todayShuruq.plusMinutes(adjustMinutes[1]),
                                    0,
                                    1
                            );
                            upcomingPrayers[1] = new PrayerSlot(todayAsr.plusMinutes(adjustMinutes[3]), 2, 3);
                            upcomingPrayers[2] = new PrayerSlot(todayMaghrib.plusMinutes(adjustMinutes[4]), 3, 4);
                            upcomingPrayers[3] = new PrayerSlot(todayIsha.plusMinutes(adjustMinutes[5]), 4, 5);
                            if (hasTomorrow) {
                                upcomingPrayers[4] = new PrayerSlot(tomorrowFajr.plusMinutes(adjustMinutes[0]), 5, 0);
                                upcomingPrayers[5] = new PrayerSlot(tomorrowShuruq.plusMinutes(adjustMinutes[1]), 0, 1);
                            }
                        } else if (nextPrayer.index == 3) {
                            previousPrayer =  new PrayerSlot(
                                    todayDhuhr.plusMinutes(adjustMinutes[2]),
                                    1,
                                    2
                            );
                            upcomingPrayers[1] =  new PrayerSlot(todayMaghrib.plusMinutes(adjustMinutes[4]), 3, 4);
                            upcomingPrayers[2] =  new PrayerSlot(todayIsha.plusMinutes(adjustMinutes[5]), 4, 5);
                            if (hasTomorrow) {
                                upcomingPrayers[3] = new PrayerSlot(tomorrowFajr.plusMinutes(adjustMinutes[0]), 5, 0);
                                upcomingPrayers[4] = new PrayerSlot(tomorrowShuruq.plusMinutes(adjustMinutes[1]), 0, 1);
                                upcomingPrayers[5] = new PrayerSlot(tomorrowDhuhr.plusMinutes(adjustMinutes[2]), 1, 2);
                            }
                        } else if (nextPrayer.index == 4) {
                            previousPrayer =  new PrayerSlot(
                                    todayAsr.plusMinutes(adjustMinutes[3]),
                                    2,
                                    3
                            );
                            upcomingPrayers[1] = new PrayerSlot(todayIsha.plusMinutes(adjustMinutes[5]), 4, 5);
                            if (hasTomorrow) {
                                upcomingPrayers[2] = new PrayerSlot(tomorrowFajr.plusMinutes(adjustMinutes[0]), 5, 0);
                                upcomingPrayers[3] = new PrayerSlot(tomorrowShuruq.plusMinutes(adjustMinutes[1]), 0, 1);
                                upcomingPrayers[4] = new PrayerSlot(tomorrowDhuhr.plusMinutes(adjustMinutes[2]), 1, 2);
                                upcomingPrayers[5] = new PrayerSlot(tomorrowAsr.plusMinutes(adjustMinutes[3]), 2, 3);
                            }
                        } else if (nextPrayer.index == 5) {
                            previousPrayer =  new PrayerSlot(
                                    todayMaghrib.plusMinutes(adjustMinutes[4]),
                                    3,
                                    4
                            );
                            if (hasTomorrow) {
                                upcomingPrayers[1] = new PrayerSlot(tomorrowFajr.plusMinutes(adjustMinutes[0]), 5, 0);
                                upcomingPrayers[2] = new PrayerSlot(tomorrowShuruq.plusMinutes(adjustMinutes[1]), 0, 1);
                                upcomingPrayers[3] = new PrayerSlot(tomorrowDhuhr.plusMinutes(adjustMinutes[2]), 1, 2);
                                upcomingPrayers[4] = new PrayerSlot(tomorrowAsr.plusMinutes(adjustMinutes[3]), 2, 3);
                                upcomingPrayers[5] = new PrayerSlot(tomorrowMaghrib.plusMinutes(adjustMinutes[4]), 3, 4);
                            }
                        } else if (nextPrayer.index == 0 && hasNextEventTomorrow) {
                            // Next is tomorrow's Fajr, so previous is today's Isha. hasTomorrow is
                            // always true on this path, because hasNextEventTomorrow is set only
                            // in branches that require tomorrow's row.
                            previousPrayer =  new PrayerSlot(
                                    todayIsha.plusMinutes(adjustMinutes[5]),
                                    4,
                                    5
                            );
                            if (hasTomorrow) {
                                upcomingPrayers[1] = new PrayerSlot(tomorrowShuruq.plusMinutes(adjustMinutes[1]), 0, 1);
                                upcomingPrayers[2] = new PrayerSlot(tomorrowDhuhr.plusMinutes(adjustMinutes[2]), 1, 2);
                                upcomingPrayers[3] = new PrayerSlot(tomorrowAsr.plusMinutes(adjustMinutes[3]), 2, 3);
                                upcomingPrayers[4] = new PrayerSlot(tomorrowMaghrib.plusMinutes(adjustMinutes[4]), 3, 4);
                                upcomingPrayers[5] = new PrayerSlot(tomorrowIsha.plusMinutes(adjustMinutes[5]), 4, 5);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads whole minutes from the prayer_time_adjust_minutes_ key for the index, defaulting to 0,
     * and converts them to milliseconds; for example, -3 gives -180000. It needs prefs, which is
     * set only inside updateTimes once a location and calculation method exist.
     */
    public int getAdjustmentMillis(int prayerIndex) {
        return prefs.getInt("prayer_time_adjust_minutes_" + prayerIndex, 0) * 60000;
    }

    /**
     * Holds one prayer occurrence: its time, its index and the index of the prayer before it.
     * Index 0 pairs with previous 5, so the pairing wraps across days.
     */
    public class PrayerSlot {
        public DateTime time;
        public int index;
        public int previousIndex;

        /**
         * The arguments are in the order time, previous, index. For example, new PrayerSlot(t, 4,
         * 5) means Isha following Maghrib.
         */
        PrayerSlot(DateTime _time, int previous, int _index) {
            this.time = _time;
            this.previousIndex = previous;
            this.index = _index;
        }

        /**
         * Placeholder form with both indexes set to -1, which the window and upcoming checks treat
         * as no prayer chosen.
         */
        PrayerSlot(DateTime _time) {
            this.time = _time;
            this.previousIndex = -1;
            this.index = -1;
        }
    }
}
