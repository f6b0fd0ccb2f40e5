/*
 * Two static setters that assign an AppearanceFragment's analytics and deviceTier fields directly
 * on the given instance, with no null check.
 */
package app.launcher;

import com.beltero.android.sajde.common.util.Analytics;

import app.device.DeviceTier;

public abstract class ActivityFields {

  public static void setAnalytics(AppearanceFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void setDeviceTier(AppearanceFragment instance, DeviceTier deviceTier) {
    instance.deviceTier = deviceTier;
  }
}
