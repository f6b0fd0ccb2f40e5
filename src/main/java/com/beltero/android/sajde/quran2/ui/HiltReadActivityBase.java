package com.beltero.android.sajde.quran2.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.d1_2;

import app.state.ReadActivityInjector;
import bm.b_2;
import bm.d_2;
import ui.base.BaseActivity;
import zl.a_2;
import zl.h_2;

/**
 * Injection runs from the callback registered in the constructor, and only once. inject() casts to
 * ReadActivity.
 */
public abstract class HiltReadActivityBase extends BaseActivity implements b_2 {
  private h_2 retainedHolder;

  /**
   * volatile so the double-checked creation in getComponentManager publishes a fully built object.
   */
  private volatile a_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  HiltReadActivityBase() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    O0(new f.b_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }

  private void setUpRetainedHolder() {
    // When the application does not implement b_2, retainedHolder stays null and onDestroy skips
    // it.
    if (getApplication() instanceof b_2) {
      retainedHolder = getComponentManager().b();
      if (retainedHolder.b()) {
        retainedHolder.c(H());
      }
    }
  }

  @Override
  public d1_2.b_2
      G() {
    return yl.a_2.a(this, super.G());
  }

  public final a_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected a_2 createComponentManager() {
    return new a_2(this);
  }

  protected void inject() {
    if (!injected) {
      // Set before the call, so the injection is never attempted again.
      injected = true;
      ((ReadActivityInjector) q()).injectReadActivity((ReadActivity) d_2.a(this));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, which this step relies on having completed.
    setUpRetainedHolder();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when setUpRetainedHolder did not create a holder.
    if (retainedHolder != null) {
      retainedHolder.a();
    }
  }

  @Override
  public final Object q() {
    return getComponentManager().q();
  }
}
