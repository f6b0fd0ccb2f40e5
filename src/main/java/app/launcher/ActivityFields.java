package app.launcher;

import com.beltero.android.sajde.common.util.Analytics;

import app.device.DeviceTier;

public abstract class ActivityFields {

  /**
   * Stores analytics on the activity; null is stored unchanged.
   */
  public static void setPreferences(AppearanceFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  /**
   * Stores deviceTier on the activity; null is stored unchanged.
   */
  public static void setNavigator(AppearanceFragment instance, DeviceTier deviceTier) {
    instance.deviceTier = deviceTier;
  }
}
