package com.beltero.android.sajde;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of {@link App}: owns the application component, so that Hilt's managers, entry points and
 * receivers find it through the application context, and fills App's injected fields in onCreate
 * before App's own body runs.
 */
public abstract class BaseApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return new AppSingletonComponent(BaseApplication.this);
        }
      });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    injectApplication();
    super.onCreate();
  }

  protected void injectApplication() {
    if (!injected) {
      injected = true;
      ((AppInjector) generatedComponent()).injectApp((App) UnsafeCasts.unsafeCast(this));
    }
  }
}
