/*
 * Base activity that wires Hilt-style injection into MonthlyScheduleActivity. The constructor
 * registers a context-available listener whose callback calls inject(), which casts the generated
 * component to MonthlyScheduleInjector and fills the activity's fields once. The component manager
 * is created lazily with double-checked locking and is shared by generatedComponent() and the
 * onCreate hook. onCreate fetches a SavedStateHandleHolder and gives it view-model creation extras
 * when it is invalid, and onDestroy clears it. The default ViewModel factory is wrapped by the
 * Hilt activity factory around the superclass one.
 */
package com.beltero.android.sajde.calendar;

import app.calendar.MonthlyScheduleInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import ui.base.BaseActivity;

/**
 * Activity that injects the dependencies.
 */
abstract class InjectableActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager {
    // The lock for creating the component manager
    private final Object lock = new Object();
    // Indicates whether the dependencies are injected
    private boolean injected = false;
    // Holder taken from the component manager, released in onDestroy
    private SavedStateHandleHolder savedStateHandleHolder;
    // Cached component manager, retrieved by getComponentManager
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    /**
     * Registering here puts the listener in place before the activity's context becomes available,
     * so injection can run then.
     */
    InjectableActivity() {
        registerInjector();
    }

    /**
     * Registers a listener that triggers the injection once a context is available.
     */
    private void registerInjector() {
        addOnContextAvailableListener(
                new androidx.activity.contextaware.OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    private void injectIfNeeded() {
        // The holder is fetched only when the application is itself a component manager; otherwise
        // savedStateHandleHolder stays null and onDestroy skips clearing it.
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            SavedStateHandleHolder holder = getComponentManager().getSavedStateHandleHolder();
            savedStateHandleHolder = holder;

            // An invalid holder has no extras yet, so it receives this activity's default
            // view-model creation extras.
            if (holder.isInvalid()) {
                holder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // Double-checked locking: the volatile field lets later callers skip the lock, and the
        // second check inside the lock keeps two racing threads from creating two managers.
        if (componentManager == null) {
            synchronized (lock) {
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

    protected void inject() {
        // The flag makes injection happen at most once, even if the context-available callback
        // fires again.
        if (!injected) {
            injected = true;
            ((MonthlyScheduleInjector) generatedComponent()).inject((MonthlyScheduleActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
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

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
