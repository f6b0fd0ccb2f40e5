/*
 * Single method through which dependencies are supplied to a monthly schedule activity instance.
 */
package app.calendar;

import com.beltero.android.sajde.calendar.MonthlyScheduleActivity;

public interface MonthlyScheduleInjector {
    void inject(MonthlyScheduleActivity target);
}
