/*
 * Hilt service base. It lazily creates one ServiceComponentManager per service and injects
 * AlarmService's fields in onCreate, before the subclass continues.
 */
package com.beltero.android.sajde;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

abstract class AlarmServiceBase extends Service implements dagger.hilt.internal.GeneratedComponentManager {
  private volatile ServiceComponentManager componentManager;

  private final Object lock = new Object();

  private boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return component().generatedComponent();
  }

  protected ServiceComponentManager createComponent() {
    return new ServiceComponentManager(this);
  }

  public final ServiceComponentManager component() {
    // Double-checked locking on the volatile field ensures that concurrent callers share a single
    // component manager.
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponent();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // The flag is set before the injector call, so an injection that throws is not attempted
    // again.
    if (!injected) {
      injected = true;
      ((AlarmServiceInjector) generatedComponent()).inject((AlarmService) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so the fields are already set when
    // AlarmService.onCreate resumes after its own super call.
    inject();
    super.onCreate();
  }
}
