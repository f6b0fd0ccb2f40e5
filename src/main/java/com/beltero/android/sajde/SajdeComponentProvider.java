package com.beltero.android.sajde;

import android.content.Context;

import app.settings.SettingsStore;

import com.beltero.android.sajde.common.util.Preferences;

/** Provides the {@link PrayerAlarmScheduler} from {@link AppModule}. */
public abstract class SajdeComponentProvider implements dagger.internal.Factory {

  /**
   * Static, so the scheduler can be obtained without an instance.
   */
  public static PrayerAlarmScheduler provideComponent(Context context,
      Preferences prefs, SettingsStore preferences) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePrayerAlarmScheduler(context,prefs,preferences));
  }
}
