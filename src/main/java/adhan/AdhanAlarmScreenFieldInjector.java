/*
 * Static setters that let an injector assign the analytics and vibrator fields of an
 * AdhanAlarmScreenActivity; each call overwrites that field on the given instance.
 */
package adhan;

import com.beltero.android.sajde.adhan.AdhanAlarmScreenActivity;
import com.beltero.android.sajde.common.util.Analytics;

import app.vibration.VibratorHelper;

public abstract class AdhanAlarmScreenFieldInjector {
  /* Field Injection */
  public static void setAppUtil(
      AdhanAlarmScreenActivity instance, Analytics appUtil) {
    instance.analytics = appUtil;
  }

  public static void setNotifier(
      AdhanAlarmScreenActivity instance, VibratorHelper notifier) {
    instance.vibrator = notifier;
  }
}
