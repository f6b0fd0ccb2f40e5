/*
 * Activity-retained component made by AppSingletonComponent's retained builder with a
 * SavedStateHandleHolder. It owns the RetainedLifecycleImpl that Hilt reads through
 * getActivityRetainedLifecycle. It hands out builders that create one AppActivityComponent per
 * activity instance, and it builds AppViewModelComponent instances from the singleton and each
 * ViewModel's SavedStateHandle. Its singleton field is the link that lower components follow to
 * application-scoped objects.
 */
package com.beltero.android.sajde;

import android.app.Activity;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Lives as long as an activity across configuration changes (Hilt keeps it in a ViewModel of the
 * activity). It builds a new activity component for each activity instance and the ViewModel
 * components of that activity's screens.
 */
public final class AppRetainedComponent implements ActivityRetainedComponent, GeneratedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

  final AppSingletonComponent singleton;

  private final SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Each retained component gets one lifecycle, created with it; Hilt's manager reads it through
   * getActivityRetainedLifecycle.
   */
  private final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

  AppRetainedComponent(AppSingletonComponent singleton, SavedStateHandleHolder holder) {
    this.singleton = singleton;
    this.savedStateHandleHolder = holder;
  }

  @Override
  public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    return lifecycle;
  }

  @Override
  public ActivityComponentBuilder activityComponentBuilder() {
    // Returns a new builder on each call; if no activity was passed, build() gets null.
    return new ActivityComponentBuilder() {
      private Activity activity;

      @Override
      public ActivityComponentBuilder activity(Activity value) {
        activity = value;
        return this;
      }

      @Override
      public AppActivityComponent build() {
        return new AppActivityComponent(AppRetainedComponent.this, activity);
      }
    };
  }

  /**
   * Called by AppActivityComponent for the ViewModel factory path; each call returns a new
   * builder.
   */
  ViewModelComponentBuilder viewModelComponentBuilder() {
    return new ViewModelComponentBuilder() {
      private SavedStateHandle savedStateHandle;
      private ViewModelLifecycle viewModelLifecycle;

      @Override
      public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        savedStateHandle = handle;
        return this;
      }

      @Override
      public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle value) {
        viewModelLifecycle = value;
        return this;
      }

      @Override
      public AppViewModelComponent build() {
        // The component receives the singleton and the handle set on this builder; a handle that
        // was never set stays null.
        return new AppViewModelComponent(singleton, savedStateHandle);
      }
    };
  }
}
