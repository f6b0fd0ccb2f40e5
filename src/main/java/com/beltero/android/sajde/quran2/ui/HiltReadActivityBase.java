/*
 * Wires Hilt injection into a BaseActivity. The constructor registers a listener that calls
 * inject(), once, when the activity's context becomes available. onCreate then fetches the
 * SavedStateHandleHolder from the component manager and gives it the default ViewModel creation
 * extras if it is invalid, and onDestroy clears it. The ActivityComponentManager is created lazily
 * under componentLock.
 */
package com.beltero.android.sajde.quran2.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.state.ReadActivityInjector;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import ui.base.BaseActivity;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class HiltReadActivityBase extends BaseActivity implements GeneratedComponentManager {
  /**
   * Stays null unless the application implements GeneratedComponentManager.
   */
  private SavedStateHandleHolder savedStateHandleHolder;

  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  HiltReadActivityBase() {
    super();
    registerContextListener();
  }

  /**
   * Registered from the constructor, so the listener is in place before any context is available.
   */
  private void registerContextListener() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void setUpRetainedHolder() {
    // When the application does not implement GeneratedComponentManager, savedStateHandleHolder stays null and onDestroy skips
    // it.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = getComponentManager().getSavedStateHandleHolder();
      // Extras are set only when the holder reports itself invalid; a valid holder is left as it
      // is.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public ViewModelProvider.Factory
      getDefaultViewModelProviderFactory() {
    // ViewModels requested from this activity go through Hilt's activity factory, which wraps the
    // superclass default.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final ActivityComponentManager getComponentManager() {
    // Double-checked locking keeps creation to a single manager; volatile makes the unlocked read
    // safe.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    // Setting the flag first makes a second or re-entrant call a no-op.
    if (!injected) {
      injected = true;
      ((ReadActivityInjector) generatedComponent()).injectReadActivity((ReadActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, once the activity is created.
    setUpRetainedHolder();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clears the holder after super.onDestroy.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
