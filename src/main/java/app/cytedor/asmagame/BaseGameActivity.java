/*
 * Gives the game screen its own activity component and routes ViewModel creation through it.
 * getComponentManager builds one ActivityComponentManager lazily, and generatedComponent and
 * attachSavedStateHolder both reach the component through it. onCreate attaches the saved-state
 * holder after super.onCreate, and onDestroy clears it again, so the holder lives exactly as long
 * as the activity.
 */
package app.cytedor.asmagame;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

import ui.base.BaseActivity;

/**
 * Base of the card game screen: its ViewModels come from the app's ViewModel component, which
 * builds them with their use cases.
 */
public abstract class BaseGameActivity extends BaseActivity implements GeneratedComponentManager {
    private SavedStateHandleHolder savedStateHandleHolder;
    private final Object componentLock = new Object();
    private volatile ActivityComponentManager componentManager;

    /**
     * Does nothing unless the application is itself a GeneratedComponentManager, leaving the
     * holder null. An invalid holder is given the activity's default creation extras before use.
     */
    private void attachSavedStateHolder() {
        if (getApplication() instanceof GeneratedComponentManager) {
            savedStateHandleHolder = getComponentManager().getSavedStateHandleHolder();
            if (savedStateHandleHolder.isInvalid()) {
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory, which stays the fallback, so ViewModels are built from the
        // activity's component.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: the volatile field is read without the lock, then checked again
        // under componentLock, so two threads asking at once still get a single manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachSavedStateHolder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The holder is null when the application was not a GeneratedComponentManager, since
        // attachSavedStateHolder then set nothing.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
