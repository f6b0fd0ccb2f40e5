package com.beltero.android.sajde;

import android.app.Service;

import zl.i_2;

abstract class AlarmServiceBase extends Service implements bm.b_2 {
  private volatile i_2 component;

  private final Object lock = new Object();

  private boolean injected = false;

  @Override
  public final Object q() {
    return component().q();
  }

  protected i_2 createComponent() {
    return new i_2(this);
  }

  /**
   * Created lazily, exactly once, under double-checked locking. The volatile field makes the
   * created value visible to other threads.
   */
  public final i_2 component() {
    if (component == null) {
      synchronized (lock) {
        if (component == null) {
          component = createComponent();
        }
      }
    }
    return component;
  }

  /**
   * The flag is not synchronized. It relies on onCreate being the only caller.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((AlarmServiceInjector) q()).inject((AlarmService) bm.d_2.a(this));
    }
  }

  @Override
  public void onCreate() {
    // AlarmService.onCreate calls this first, so injected fields are set before its own body runs.
    inject();
    super.onCreate();
  }
}
