package com.beltero.android.sajde.adhan;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import ui.base.BaseActivity;

import adhan.AdhanAlarmScreenInjector;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class BaseAdhanActivity extends BaseActivity implements GeneratedComponentManager {
    /**
     * Holder obtained from the component manager; released in {@link #onDestroy()}.
     */
    private SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Used to acquire a lock when creating the component manager for this activity.
     */
    private final Object componentLock = new Object();
    /**
     * Holds the component manager for this activity, created lazily.
     */
    private volatile ActivityComponentManager componentManager;

    /**
     * Flag to ensure that {@link #injectActivity()} is only called once.
     */
    private boolean injected = false;

    /**
     * Registers {@link #injectActivity()} to run once a context is available.
     */
    BaseAdhanActivity() {
        super();
        // Registered in the constructor, so the callback is already in place before any lifecycle
        // method runs.
        registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        addOnContextAvailableListener(
                new androidx.activity.contextaware.OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        injectActivity();
                    }
                });
    }

    private void injectIfNeeded() {
        // Only when the application holds the generated components.
        if (getApplication() instanceof GeneratedComponentManager) {
            // Kept in a field so that onDestroy can release it.
            savedStateHandleHolder = getComponentManager().getSavedStateHandleHolder();
            if (savedStateHandleHolder.isInvalid()) {
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Returns the component manager of this activity, creating it on first use.
     */
    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking. The volatile field lets later reads skip the lock, and the
        // second check stops two threads from each creating a manager.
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
     * Creates the component manager for this activity.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Injects this activity through the generated component, once.
     */
    protected void injectActivity() {
        // The flag is set before injecting. A re-entrant call then returns at once, and if
        // injection throws it is not retried.
        if (!injected) {
            injected = true;
            ((AdhanAlarmScreenInjector) generatedComponent()).injectInto((AdhanAlarmScreenActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. If the application does not implement GeneratedComponentManager,
        // savedStateHandleHolder stays null.
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is null when onCreate skipped the subscription or did not finish.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    @Override
    public final Object generatedComponent() {
        // Goes through getComponentManager, so the first call also creates the manager.
        return getComponentManager().generatedComponent();
    }
}
