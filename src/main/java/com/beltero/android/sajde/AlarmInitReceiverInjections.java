/*
 * Static setters that the generated injector calls to assign AlarmInitReceiver's four
 * package-private dependencies.
 */
package com.beltero.android.sajde;

import android.app.Application;

import com.beltero.android.sajde.common.util.Analytics;
import com.beltero.android.sajde.common.util.Preferences;

/**
 * Injection holder for {@link AlarmInitReceiver}
 */
public abstract class AlarmInitReceiverInjections {
  /**
   * Each setter writes its field directly and applies no check to the value passed.
   */
  public static void setAnalytics(AlarmInitReceiver instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void setApplication(AlarmInitReceiver instance, Application application) {
    instance.application = application;
  }

  public static void setPreferences(AlarmInitReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void setScheduler(AlarmInitReceiver instance, PrayerAlarmScheduler scheduler) {
    instance.scheduler = scheduler;
  }
}
