/*
 * Wires Hilt injection into WallpaperActivity by hand. The constructor registers a
 * context-available listener, so injection runs once the activity's context exists, during
 * ComponentActivity's onCreate. The component manager is created lazily under a lock and also
 * supplies the SavedStateHandleHolder. That holder is set up after onCreate and cleared in
 * onDestroy.
 */
package com.beltero.android.sajde.wallpaper.ui.screen;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;



import app.wallpaper.WallpaperInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base that wires injection into {@link WallpaperActivity} (Hilt style).
 */
public abstract class BaseActivity extends ui.base.BaseActivity
    implements GeneratedComponentManager<Object> {
  private final Object componentLock = new Object();
  /**
   * Volatile so that the double-checked creation in getComponentManager publishes a fully built
   * manager to other threads.
   */
  private volatile ActivityComponentManager componentManager;
  private SavedStateHandleHolder savedStateHandleHolder;
  /**
   * Guards against injecting twice if the context-available callback fires again.
   */
  private boolean injected = false;

  BaseActivity() {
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
    // The holder is used only when the application itself provides a generated component.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = getComponentManager().getSavedStateHandleHolder();
      // An invalid holder gets the default creation extras so SavedStateHandle-backed view models
      // can still be built.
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

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  protected void injectActivity() {
    if (!injected) {
      // This cast needs the generated component to implement WallpaperInjector and this object to
      // be a WallpaperActivity; otherwise a ClassCastException is thrown.
      injected = true;
      ((WallpaperInjector) generatedComponent()).inject((WallpaperActivity) UnsafeCasts.unsafeCast(this));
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
    // Null when setUpLifecycle skipped the holder, so there is nothing to clear.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
