package com.beltero.android.sajde.plus.ui.screen;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.paywall.ScreenInjector;

/**
 * Base class that wires Hilt injection into {@link SubscriptionScreen}.
 */
public abstract class BaseBottomSheetDialog extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements dagger.hilt.internal.GeneratedComponentManager {
    // Wrapped context of the host, created on attach
    private ContextWrapper componentContext;

    // Tracks whether or not the injector infrastructure should have access to context
    private boolean contextAvailable;

    // Holds a reference to the ComponentManager and allows us to get the generated component
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

    // Used by getComponentManager to ensure that only one thread is able to create the
    // ComponentManager
    private final Object componentManagerLock = new Object();

    // Holds a boolean used by inject to ensure that the member injection only runs once
    private boolean injected = false;

    /**
     * Does no work; context setup waits until A1 or B1 is called.
     */
    BaseBottomSheetDialog() {
    }

    private void initializeContext() {
        // The wrapper and the flag are set once. Later calls keep the values from the first call.
        if (componentContext == null) {
            componentContext =
                    dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextAvailable = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // Passes on the first call, when no wrapper exists yet, or when the stored wrapper
        // resolves to the same activity. Otherwise the condition is false.
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        initializeContext();
        // A1 and B1 both reach inject(), so the injected flag is what prevents a second injection.
        inject();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        inject();
    }
    @Override
    public Context getContext() {
        // Returns null only while super has no context and none was recorded as available.
        // Otherwise it returns the wrapper, never super's context.
        if (super.getContext() == null && !contextAvailable) {
            return null;
        }
        initializeContext();
        return componentContext;
    }
    /**
     * Lazily creates the component manager once, thread-safely.
     *
     * @return the component manager for this fragment
     */
    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // volatile plus the lock ensure a single manager that is fully visible to every
                // thread.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
                .getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Creates the component manager for this fragment.
     *
     * @return the new component manager
     */
    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    /**
     * Injects the members of this fragment once.
     */
    protected void inject() {
        if (!injected) {
            // The flag is set before the call, so re-entry cannot inject twice.
            injected = true;
            ((ScreenInjector)
                    generatedComponent()).inject((SubscriptionScreen) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Returns an inflater whose context is the component manager's wrapped context.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // cloneInContext returns a new inflater and leaves the one from super unchanged.
        return inflater.cloneInContext(
                dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
