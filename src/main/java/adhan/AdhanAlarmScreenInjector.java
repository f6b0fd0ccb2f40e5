package adhan;

import com.beltero.android.sajde.adhan.AdhanAlarmScreenActivity;

/** Injects dependencies into the adhan alarm screen. */
public interface AdhanAlarmScreenInjector {
  /**
   * Fills the fields of an activity that already exists rather than creating it.
   */
  void injectInto(AdhanAlarmScreenActivity activity);
}
