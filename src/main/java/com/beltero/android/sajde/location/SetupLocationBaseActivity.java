/*
 * Base activity for SetupLocationActivity that ties Hilt field injection to the activity
 * lifecycle. A context-available listener registered in the constructor calls injectActivity,
 * which casts the lazily created component to SetupLocationInjector and injects the activity; the
 * cast of this to SetupLocationActivity means only that class may extend this one. In onCreate,
 * after the superclass runs, the SavedStateHandleHolder is obtained and given the default
 * view-model creation extras when invalid. onDestroy clears it. getDefaultViewModelProviderFactory
 * wraps the superclass factory in Hilt's activity factory.
 */
package com.beltero.android.sajde.location;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;

import ui.base.BaseActivity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class SetupLocationBaseActivity extends BaseActivity implements GeneratedComponentManager {
  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Volatile so that a manager created under the lock in getComponentManager is seen fully built
   * by other threads.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Set before the inject call; later calls of injectActivity return at once, so fields are
   * injected only once.
   */
  private boolean injected = false;

  SetupLocationBaseActivity() {
    super();
    registerContextListener();
  }

  // Members are injected as soon as the activity's context becomes available
  private void registerContextListener() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  /**
   * When the application is not a GeneratedComponentManager, savedStateHandleHolder stays null, and onDestroy then skips the
   * release.
   */
  private void injectIfNeeded() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = getComponentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
    // The first null check skips locking after creation; the repeated check under componentLock
    // keeps two racing threads from creating two managers.
    if (componentManager == null) {
      synchronized(componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  protected void injectActivity() {
    if (injected) {
      return;
    }
    injected = true;
    ((SetupLocationInjector) generatedComponent()).inject(((SetupLocationActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectIfNeeded();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
