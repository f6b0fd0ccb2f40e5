/*
 * Makes a settings fragment injectable with Hilt. Each attach first lets the superclass set the
 * base context, then wraps that context and fills the TimeAdjustmentFragment subclass once through
 * the component. The component comes from a FragmentComponentManager that is created lazily, at
 * most once, and generatedComponent() forwards to it. getContext(), the layout inflater and the
 * view model factory are all replaced, so code in and under the fragment sees the wrapped context
 * or Hilt's factory.
 */
package app.prayer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import ui.base.BaseFragment;

/**
 * A base class for Hilt Fragments to be injected using {@link ViewInjector}.
 */
public abstract class BaseSettingsFragment extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {
    /**
     * Lock for the one-time creation of componentManager in getComponentManager().
     */
    private final Object componentLock = new Object();

    /**
     * Volatile, so a thread that reads it as non-null outside the lock sees a fully built manager.
     */
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

    private ContextWrapper contextWrapper;
    private boolean usesOwnContext;

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Built from super.getContext(), which is only set after attach. The wrapper is never
            // rebuilt, so every later getContext() returns this same wrapper.
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Stored together with the wrapper. While it is false, getContext() answers null
            // whenever the base context is gone.
            usesOwnContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    private boolean injected = false;

    BaseSettingsFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // The wrapper from an earlier attach is kept, so a further attach must be to the activity
        // it wraps, or this check fails.
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context wrapping the inflater's own, so they can reach this
        // fragment's component.
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public Context getContext() {
        // Without an underlying context there is nothing to wrap, unless usesOwnContext is set.
        if (super.getContext() == null && !usesOwnContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Second test inside the lock: a thread that waited for the lock finds the manager
                // already made and does not make another.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates a new component manager {@link dagger.hilt.android.internal.managers.FragmentComponentManager}.
     */
    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // Set first, so injection runs at most once; generatedComponent() must return a ViewInjector or the
            // cast throws.
            injected = true;
            ((ViewInjector) generatedComponent()).injectInto(
                    (TimeAdjustmentFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }
}
