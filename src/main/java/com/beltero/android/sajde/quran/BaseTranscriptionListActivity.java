package com.beltero.android.sajde.quran;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import ui.base.BaseActivity;
import quraninjectors.TranscriptionListActivityInjector;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Base class that wires Hilt injection into {@link TranscriptionListActivity}.
 */
abstract class BaseTranscriptionListActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager {

    private SavedStateHandleHolder savedStateHandleHolder;
    /**
     * volatile is needed so the unlocked first check never sees a partly constructed manager.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Set before the injector call, so a second trigger cannot inject the members twice.
     */
    private boolean injected = false;

    // injection runs as soon as a context is available
    BaseTranscriptionListActivity() {
        this.addInjectListener();
    }

    /**
     * Adds a simple listener that just calls {@link #inject()}.
     */
    private void addInjectListener() {
        this.addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /**
     * savedStateHandleHolder stays null unless the application implements dagger.hilt.internal.GeneratedComponentManager, which is why onDestroy
     * checks it.
     */
    private void injectIfNeeded() {
        // only when the application itself holds the generated component
        if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
            savedStateHandleHolder = getComponentManager().getSavedStateHandleHolder();

            if (savedStateHandleHolder.isInvalid()) {
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
                .getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Lazily creates the component manager once, thread-safely.
     */
    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    // Runs at most once per instance even if subclasses override
                    // createComponentManager.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager; subclasses may override it.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    /**
     * Both casts throw ClassCastException if generatedComponent() or the object from UnsafeCasts.unsafeCast is of another type.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((TranscriptionListActivityInjector)
                    generatedComponent())
                    .inject((TranscriptionListActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only after super.onCreate has completed.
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
        // Every call goes through the lazily created manager.
        return getComponentManager().generatedComponent();
    }
}
