/*
 * Contract for filling an AlarmService instance's dependencies through a single inject call.
 */
package com.beltero.android.sajde;

public interface AlarmServiceInjector {
   void inject(AlarmService service);
}
