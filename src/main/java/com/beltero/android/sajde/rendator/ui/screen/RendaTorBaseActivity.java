/*
 * Base activity that injects RendaTorActivity's dependencies through Dagger Hilt's activity
 * component. A listener registered in the constructor triggers a one-time injection once the
 * context is available. The component manager is created lazily under a lock and shared by
 * injection and saved-state setup. The holder is obtained in onCreate after the superclass call
 * and cleared in onDestroy. View models come from a factory that Hilt wraps around the superclass
 * default.
 */
package com.beltero.android.sajde.rendator.ui.screen;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import asmaulhusnadi.RendaTorActivityInjector;

import ui.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class RendaTorBaseActivity extends BaseActivity
    implements GeneratedComponentManager<Object> {
  private final Object componentLock = new Object();
  /**
   * Volatile, so the unlocked read in getComponentManager sees a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;
  private SavedStateHandleHolder savedStateHandleHolder;
  private boolean injected = false;

  RendaTorBaseActivity() {
    registerInjectionListener();
  }

  private void registerInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  private void setUpLifecycle() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = getComponentManager().getSavedStateHandleHolder();
      // An invalid holder is given the default creation extras so saved-state view models can be
      // built.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public final ActivityComponentManager getComponentManager() {
    // The second null check inside the lock stops two racing threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * getComponentManager calls this at most once per instance; a subclass can override it to supply
   * another manager.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  protected void injectActivity() {
    if (!injected) {
      // Flag set first, so repeated context-available callbacks never inject twice.
      injected = true;
      ((RendaTorActivityInjector) generatedComponent()).injectRendaTorActivity((RendaTorActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setUpLifecycle();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // savedStateHandleHolder stays null when the application is not a GeneratedComponentManager.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
